/*
 * Click handler for a dialog's show-ad button, shared by three host kinds: ActivityHost,
 * app.template.TemplateAdapter and template.TemplateAdapter. Each constructor stores its host in
 * an untyped field and fixes variant, and onClick casts host back according to variant. Every
 * branch disables the button and schedules EnableAdRunnable on the main thread 2000 ms later. It
 * then asks AdManager to show an ad with a TemplateSelectedCallback built from the same host,
 * background path, position and dialog. That callback opens the editor on success and dismisses
 * the dialog.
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

import app.template.TemplateAdapter;

import com.drabelix.maker.greetingcard.design.creator.R;

public final class DialogPositiveListener implements View.OnClickListener {
    // Tells which type the host field holds
    public final int variant;
    public final View dialogView;
    public final Activity activity;
    /**
     * Holds one of three host types; only the constructors write it, so the cast in onClick always
     * matches variant.
     */
    public final Object host;
    public final String pathOfBG;
    /**
     * Index of the chosen template in the host's list, read by the callback only after the ad
     * ends.
     */
    public final int position;
    public final AlertDialog alertDialog;

    /**
     * Each constructor fixes variant to match host: 0 for ActivityHost, 1 for TemplateAdapter, 2
     * for template.TemplateAdapter.
     */
    public DialogPositiveListener(View view, Activity activity, ActivityHost activityHost, String str, int i, AlertDialog alertDialog) {
        this.variant = 0;
        this.dialogView = view;
        this.activity = activity;
        this.host = activityHost;
        this.pathOfBG = str;
        this.position = i;
        this.alertDialog = alertDialog;
    }

    public DialogPositiveListener(View view, Activity activity, TemplateAdapter templateAdapter, String str, int i, AlertDialog alertDialog) {
        this.variant = 1;
        this.dialogView = view;
        this.activity = activity;
        this.host = templateAdapter;
        this.pathOfBG = str;
        this.position = i;
        this.alertDialog = alertDialog;
    }

    public DialogPositiveListener(View view, Activity activity, template.TemplateAdapter templateListAdapter, String str, int i, AlertDialog alertDialog) {
        this.variant = 2;
        this.dialogView = view;
        this.activity = activity;
        this.host = templateListAdapter;
        this.pathOfBG = str;
        this.position = i;
        this.alertDialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Variants 0 and 1 have their own cases and 2 falls to default. The branches differ only
        // in the host cast and the code handed to EnableAdRunnable: 2, 4 and 5 in that order.
        switch (this.variant) {
            case 0: {
                View dialogView = this.dialogView;
                Activity activity = this.activity;
                // The variant-0 constructor is the only one that stores an ActivityHost, so this
                // cast cannot fail.
                ActivityHost activityHost = (ActivityHost) this.host;
                String pathOfBG = this.pathOfBG;
                int position = this.position;
                AlertDialog alertDialog = this.alertDialog;
                ((TextView) dialogView.findViewById(R.id.txtShowAd)).setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new EnableAdRunnable(dialogView, 2), 2000);
                // The cast needs an AppCompatActivity. Any other Activity throws
                // ClassCastException here, after the button has already been disabled but before
                // an ad is requested.
                AdManager.getInstance().showAd((AppCompatActivity) activity, new TemplateSelectedCallback(activityHost, pathOfBG, position, alertDialog));
                return;
            }
            case 1: {
                View dialogView = this.dialogView;
                Activity activity = this.activity;
                TemplateAdapter templateAdapter = (TemplateAdapter) this.host;
                String pathOfBG = this.pathOfBG;
                int position = this.position;
                AlertDialog alertDialog = this.alertDialog;
                ((TextView) dialogView.findViewById(R.id.txtShowAd)).setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new EnableAdRunnable(dialogView, 4), 2000);
                AdManager.getInstance().showAd((AppCompatActivity) activity, new TemplateSelectedCallback(templateAdapter, pathOfBG, position, alertDialog));
                return;
            }
            default: {
                View dialogView = this.dialogView;
                Activity activity = this.activity;
                template.TemplateAdapter templateListAdapter = (template.TemplateAdapter) this.host;
                String pathOfBG = this.pathOfBG;
                int position = this.position;
                AlertDialog alertDialog = this.alertDialog;
                ((TextView) dialogView.findViewById(R.id.txtShowAd)).setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new EnableAdRunnable(dialogView, 5), 2000);
                AdManager.getInstance().showAd((AppCompatActivity) activity, new TemplateSelectedCallback(templateListAdapter, pathOfBG, position, alertDialog));
                return;
            }
        }
    }
}
