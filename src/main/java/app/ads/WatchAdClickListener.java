/*
 * Handles the tap that requests a rewarded ad. It disables the dialog's txtShowAd view, posts an
 * EnableAdRunnable to the main looper 2000 ms later, and asks the AdManager singleton to show an
 * ad with an AdRewardCallback carrying the owning TemplateAdapter, the path and the dialog. All
 * five values come from the constructor.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import ads.AdManager;

import app.listeners.EnableAdRunnable;

import callbacks.AdRewardCallback;

import com.drabelix.maker.greetingcard.design.creator.R;

public final class WatchAdClickListener implements View.OnClickListener {
    public final Activity activity;
    public final AlertDialog dialog;
    public final View dialogView;
    public final String path;
    public final TemplateAdapter owner;

    @Override
    public final void onClick(View view) {
            // The null checks run on each click rather than in the constructor, so a null passed
            // in fails only when the view is tapped.
            Intrinsics.checkNotNullParameter(dialogView, "$dialogView");
            Intrinsics.checkNotNullParameter(activity, "$activity");
            Intrinsics.checkNotNullParameter(owner, "this$0");
            Intrinsics.checkNotNullParameter(path, "$path");
            Intrinsics.checkNotNullParameter(dialog, "$alertDialog");
            ((TextView) dialogView.findViewById(R.id.txtShowAd)).setEnabled(false);
            // The view is disabled before the ad request starts; the runnable receives the dialog
            // view and the value 3 and runs on the main thread after two seconds.
            new Handler(Looper.getMainLooper()).postDelayed(new EnableAdRunnable(dialogView, 3), 2000L);
            // activity must also be an AppCompatActivity, or the cast throws ClassCastException. The reward
            // callback gets owner, path and the alert dialog.
            AdManager.getInstance().showAd((AppCompatActivity) activity, new AdRewardCallback(owner, path, dialog));
            return;

    }

    public WatchAdClickListener(View dialogView, Activity activity, TemplateAdapter owner, String path, AlertDialog dialog) {
        this.dialogView = dialogView;
        this.activity = activity;
        this.owner = owner;
        this.path = path;
        this.dialog = dialog;
    }
}
