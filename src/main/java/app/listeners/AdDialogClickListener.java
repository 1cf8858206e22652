/*
 * Handles a tap on an ad-offer dialog: it disables the txtShowAd view, posts a step to the main
 * looper to run 2000 ms later, and asks the AdManager singleton to show an ad for the editor
 * activity. The type field picks what receives the ad result. A value of 0 passes a
 * ResultCallback, and every other value passes an EditorDialogActionHandler; both are built from
 * the same activity and dialog.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ads.AdManager;
import app.editor.dialog.EditorDialogActionHandler;
import app.editor.dialog.ResultCallback;
import com.drabelix.maker.greetingcard.design.creator.EditorActivity;
import com.drabelix.maker.greetingcard.design.creator.R;

public final class AdDialogClickListener implements View.OnClickListener {
    public final View dialogView;
    public final EditorActivity activity;
    public final AlertDialog alertDialog;
    /**
     * Set once in the constructor and read only by onClick's switch, so any value other than 0
     * takes the default branch.
     */
    private final int type;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0 :
                View dialogView2 = this.dialogView;
                EditorActivity editor = this.activity;
                AlertDialog alertDialog2 = this.alertDialog;
                int i = EditorActivity.DEFAULT_INDEX;
                ((TextView) dialogView2.findViewById(R.id.txtShowAd)).setEnabled(false);
                // The main-looper handler re-enables txtShowAd after 2000 ms, so taps in that
                // window reach a disabled view while the ad is requested.
                new Handler(Looper.getMainLooper()).postDelayed(() -> dialogView2.findViewById(R.id.txtShowAd).setEnabled(true), 2000);
                AdManager.getInstance().showAd(editor, new ResultCallback(editor, alertDialog2));
                return;
            default:
                View dialogView3 = this.dialogView;
                EditorActivity editor2 = this.activity;
                AlertDialog alertDialog3 = this.alertDialog;
                int i2 = EditorActivity.DEFAULT_INDEX;
                ((TextView) dialogView3.findViewById(R.id.txtShowAd)).setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new EnableAdRunnable(dialogView3, 0), 2000);
                AdManager.getInstance().showAd(editor2, new EditorDialogActionHandler(editor2, alertDialog3));
                return;
        }

    }

    public AdDialogClickListener(View view, EditorActivity editorActivity, AlertDialog alertDialog, int type) {
        this.type = type;
        this.dialogView = view;
        this.activity = editorActivity;
        this.alertDialog = alertDialog;
    }
}
