/*
 * Click handler that takes the user from an editor alert dialog to the premium dialog.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.billing.PremiumDialog;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;

public final class AlertDialogClickListener implements View.OnClickListener {
    public final EditorActivity activity;
    public final AlertDialog dialog;
    public final int index;

    public AlertDialogClickListener(EditorActivity activity, AlertDialog alertDialog, int index) {
        this.index = index;
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // Every index takes the same path. A new PremiumDialog is shown for the editor with true
        // and 1, and only after that is the alert dialog held here dismissed.
        switch (this.index) {
            case 0:
                new PremiumDialog(activity).show(activity, true, 1);
                dialog.dismiss();
                return;
            default:
                new PremiumDialog(activity).show(activity, true, 1);
                dialog.dismiss();
                return;
        }
    }
}
