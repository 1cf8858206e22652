package app.ads;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.billing.PremiumDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DismissOnClickListener implements View.OnClickListener {
    // Click variant; every variant opens the premium dialog the same way.
    public final int variant;
    public final Activity activity;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
            Intrinsics.checkNotNullParameter(activity, "$activity");
            Intrinsics.checkNotNullParameter(dialog, "$alertDialog");
            // activity must also be an AppCompatActivity, or the cast throws ClassCastException. The alert
            // dialog is dismissed only after the premium dialog has been shown.
            new PremiumDialog((AppCompatActivity) activity).show((AppCompatActivity) activity, true, 2);
            dialog.dismiss();
            return;

    }

    public DismissOnClickListener(Activity activity, AlertDialog dialog, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.dialog = dialog;
    }
}
