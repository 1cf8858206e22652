/*
 * Click handler that moves the user from an alert to the premium offer by showing PremiumDialog
 * with the arguments true and 2. The variant chosen at construction selects a switch branch, but
 * case 0 and default run the same steps, so every int value behaves alike.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;
import app.billing.PremiumDialog;

public final class DismissDialogListener implements View.OnClickListener {
    public final int variant;
    public final Activity activity;
    public final AlertDialog alertDialog;

    public DismissDialogListener(Activity activity, AlertDialog alertDialog, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both variants open the premium dialog and close the alert
        switch (this.variant) {
            case 0: {
                // The activity must be an AppCompatActivity, or this cast throws ClassCastException.
                new PremiumDialog((AppCompatActivity) activity).show((AppCompatActivity) activity, true, 2);
                // Dismissal comes after the show call. The premium dialog is built from the
                // activity, not from this alert.
                alertDialog.dismiss();
                return;
            }
            default: {
                new PremiumDialog((AppCompatActivity) activity).show((AppCompatActivity) activity, true, 2);
                alertDialog.dismiss();
                return;
            }
        }
    }
}
