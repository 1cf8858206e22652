/*
 * Ad-result callback that opens EditorActivity for a chosen template once an ad has been shown.
 * Like DialogPositiveListener, it serves three host kinds through an untyped host field and a
 * variant set by the constructor. On success each branch logs an analytics event and starts the
 * editor with the background path under "bgImagePath". It adds the template's images under
 * "myList" when there are any. Every branch dismisses the dialog whether or not the ad succeeded.
 */
package app.adapter;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import ads.AdManager;

import app.listeners.AppUtils;

import app.template.TemplateAdapter;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;

import java.util.ArrayList;
import java.util.Collection;

public final class TemplateSelectedCallback implements AdManager.AdResultListener {
    // Tells which type the host field holds
    public final int variant;
    /**
     * Cast back by variant in onAdResult; only the constructors set either field, so the two
     * always agree.
     */
    public final Object host;
    public final String pathOfBG;
    /**
     * Index into the host's template list. It must still be valid when the ad finishes, because
     * the list is read only then.
     */
    public final int position;
    public final AlertDialog alertDialog;

    public TemplateSelectedCallback(ActivityHost activityHost, String pathOfBG, int i, AlertDialog alertDialog) {
        this.variant = 0;
        this.host = activityHost;
        this.pathOfBG = pathOfBG;
        this.position = i;
        this.alertDialog = alertDialog;
    }

    public TemplateSelectedCallback(TemplateAdapter templateAdapter, String pathOfBG, int i, AlertDialog alertDialog) {
        this.variant = 1;
        this.host = templateAdapter;
        this.pathOfBG = pathOfBG;
        this.position = i;
        this.alertDialog = alertDialog;
    }

    public TemplateSelectedCallback(template.TemplateAdapter templateListAdapter, String pathOfBG, int i, AlertDialog alertDialog) {
        this.variant = 2;
        this.host = templateListAdapter;
        this.pathOfBG = pathOfBG;
        this.position = i;
        this.alertDialog = alertDialog;
    }

    @Override // ads.AdManager.AdResultListener
    public final void onAdResult(boolean success) {
        // Flag with an inverted meaning: it starts at 1 and drops to 0 only when the template has
        // a non-empty image collection. Each call takes one branch, so the flag is set at most
        // once.
        int i = 1;
        switch (this.variant) {
            case 0: {
                ActivityHost activityHost = (ActivityHost) this.host;
                String pathOfBG = this.pathOfBG;
                int position = this.position;
                AlertDialog alertDialog = this.alertDialog;
                if (success) {
                    AppUtils.logAnalyticsEvent(activityHost.context, "template_" + activityHost.templateId + "_item_pressed");
                    Intent intent = new Intent(activityHost.context, EditorActivity.class);
                    intent.putExtra("bgImagePath", pathOfBG);
                    new ArrayList<>();
                    Collection images = activityHost.items.get(position).getImages();
                    // Example: a template with 2 images sets i to 0, and the list goes into the
                    // intent. A null or empty collection leaves i at 1, so the editor gets no
                    // "myList" extra.
                    if (!(images == null || images.isEmpty())) {
                        i = 0;
                    }
                    // Pass the template images only when there are some
                    if (i == 0) {
                        intent.putExtra("myList", activityHost.items.get(position).getImages());
                    }
                    activityHost.context.startActivity(intent);
                }
                // Outside the success check, so a failed ad also closes the dialog.
                alertDialog.dismiss();
                return;
            }
            case 1: {
                TemplateAdapter templateAdapter = (TemplateAdapter) this.host;
                String pathOfBG = this.pathOfBG;
                int position = this.position;
                AlertDialog alertDialog = this.alertDialog;
                if (success) {
                    // This branch names its event after categoryId, branch 0 after templateId, and
                    // the default after categoryPath.
                    AppUtils.logAnalyticsEvent(templateAdapter.context, "template_" + templateAdapter.categoryId + "_item_pressed");
                    Intent intent = new Intent(templateAdapter.context, EditorActivity.class);
                    intent.putExtra("bgImagePath", pathOfBG);
                    new ArrayList<>();
                    Collection images = templateAdapter.items.get(position).images;
                    if (!(images == null || images.isEmpty())) {
                        i = 0;
                    }
                    if (i == 0) {
                        intent.putExtra("myList", templateAdapter.items.get(position).images);
                    }
                    templateAdapter.context.startActivity(intent);
                }
                alertDialog.dismiss();
                return;
            }
            default: {
                template.TemplateAdapter templateListAdapter = (template.TemplateAdapter) this.host;
                String pathOfBG = this.pathOfBG;
                int position = this.position;
                AlertDialog alertDialog = this.alertDialog;
                if (success) {
                    // Static field, so setting it affects every template.TemplateAdapter instance;
                    // the other branches leave it unchanged.
                    template.TemplateAdapter.hasImages = true;
                    AppUtils.logAnalyticsEvent(templateListAdapter.context, "template_" + templateListAdapter.categoryPath + "_item_pressed");
                    Intent intent = new Intent(templateListAdapter.context, EditorActivity.class);
                    intent.putExtra("bgImagePath", pathOfBG);
                    new ArrayList<>();
                    Collection images = templateListAdapter.templates.get(position).images;
                    if (!(images == null || images.isEmpty())) {
                        i = 0;
                    }
                    if (i == 0) {
                        intent.putExtra("myList", templateListAdapter.templates.get(position).images);
                    }
                    templateListAdapter.context.startActivity(intent);
                }
                alertDialog.dismiss();
                return;
            }
        }
    }
}
