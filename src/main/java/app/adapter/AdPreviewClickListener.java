/*
 * Handles a tap on a dialog's show-ad button by disabling the button, scheduling its re-enable,
 * and asking the shared AdManager to show an ad. The ad's outcome goes to an AdWatchedCallback
 * built from the same fields. That callback either returns the image path to the caller or opens
 * the editor, and then closes the dialog.
 */
package app.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ads.AdManager;

import androidx.appcompat.app.AppCompatActivity;
import app.listeners.EnableAdRunnable;

import com.drabelix.maker.greetingcard.design.creator.R;

public final class AdPreviewClickListener implements View.OnClickListener {
    public final View dialogView;
    public final Activity activity;
    /**
     * Chooses what happens after a successful ad: finish with a result, or open the editor.
     */
    public final boolean returnResult;
    public final String path;
    public final ImagePickerFragment imagePickerFragment;
    public final AlertDialog alertDialog;

    public AdPreviewClickListener(View dialogView, Activity activity, boolean returnResult, String path, ImagePickerFragment imagePickerFragment, AlertDialog alertDialog) {
        this.dialogView = dialogView;
        this.activity = activity;
        this.returnResult = returnResult;
        this.path = path;
        this.imagePickerFragment = imagePickerFragment;
        this.alertDialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Block repeated taps until the runnable re-enables the button
        ((TextView) dialogView.findViewById(R.id.txtShowAd)).setEnabled(false);
        // EnableAdRunnable gets the dialog view and the code 1 and runs on the main thread 2000 ms
        // later.
        new Handler(Looper.getMainLooper()).postDelayed(new EnableAdRunnable(dialogView, 1), 2000);
        // The activity must be an AppCompatActivity for the ad manager.
        AdManager.getInstance().showAd((AppCompatActivity) activity, new AdWatchedCallback(returnResult, path, activity, imagePickerFragment, alertDialog));
    }
}
