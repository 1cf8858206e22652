/*
 * Receives the outcome of an ad shown by AdManager. On success it either hands the image path back
 * to the calling activity or starts EditorActivity with it, in both cases under the "bgImagePath"
 * extra. On failure the only effect is closing the dialog.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import ads.AdManager;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;

public final class AdWatchedCallback implements AdManager.AdResultListener {
    public final boolean returnResult;
    public final String path;
    public final Activity activity;
    public final ImagePickerFragment imagePickerFragment;
    public final AlertDialog alertDialog;

    public AdWatchedCallback(boolean returnResult, String path, Activity activity, ImagePickerFragment imagePickerFragment, AlertDialog alertDialog) {
        this.returnResult = returnResult;
        this.path = path;
        this.activity = activity;
        this.imagePickerFragment = imagePickerFragment;
        this.alertDialog = alertDialog;
    }

    @Override // ads.AdManager.AdResultListener
    public final void onAdResult(boolean success) {
        if (success) {
            // returnResult hands the path back as RESULT_OK and finishes this activity.
            // Otherwise the editor opens with the path.
            if (returnResult) {
                Intent intent = new Intent();
                intent.putExtra("bgImagePath", path);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                // The editor starts from the fragment's context, not from activity, so
                // imagePickerFragment must be non-null on this branch.
                Intent editorIntent = new Intent(imagePickerFragment.context, EditorActivity.class);
                editorIntent.putExtra("bgImagePath", path);
                imagePickerFragment.context.startActivity(editorIntent);
            }
        }
        // Runs whatever the outcome, so a failed ad still closes the dialog.
        alertDialog.dismiss();
    }
}
