package app.listeners;

import android.content.DialogInterface;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;

/**
 * A shared, stateless dialog listener that closes the dialog no matter which button was pressed.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public static final DialogCancelListener INSTANCE = new DialogCancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = EditorActivity.DEFAULT_INDEX;
        dialogInterface.dismiss();
    }
}
