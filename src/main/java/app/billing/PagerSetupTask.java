/*
 * Wires up the premium dialog's feature pager: finds the pager and dot container, binds an adapter
 * over the parallel plan title and icon arrays, draws the dots, listens for page changes and
 * schedules the first auto-scroll tick. It must run after the dialog's content view is set, since
 * every view lookup reads that layout.
 */
package app.billing;

import android.app.Dialog;

import com.drabelix.maker.greetingcard.design.creator.R;

import app.adapter.ProPagerAdapter;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Runnable which sets up the ViewPager, its page dots and the auto-scroll.
 */
public class PagerSetupTask implements Runnable {
    public final AppCompatActivity activity;
    public final PremiumDialog premiumDialog;
    public final Dialog dialog;

    public PagerSetupTask(PremiumDialog premiumDialog, AppCompatActivity activity, Dialog dialog) {
        this.premiumDialog = premiumDialog;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The counter restarts at 0 so auto-scroll begins from the first page on every show.
        premiumDialog.currentPage = 0;
        premiumDialog.viewPager = dialog.findViewById(R.id.view_pager);
        premiumDialog.dotsLayout = dialog.findViewById(R.id.dots_layout);

        // Create adapter with arrays passed in constructor
        ProPagerAdapter adapter = new ProPagerAdapter(activity, premiumDialog.planTitles, premiumDialog.planIcons);
        premiumDialog.viewPager.setAdapter(adapter);
        // dotsLayout must be assigned before setupDots, which clears and refills it.
        premiumDialog.setupDots(0, activity);
        premiumDialog.viewPager.addOnPageChangeListener(new PagerPageListener(premiumDialog, activity));

        // Start auto-scroll
        PagerAutoScroll autoScrollRunnable = new PagerAutoScroll(premiumDialog);
        // The first tick runs after one second; PagerAutoScroll then reposts itself each time.
        premiumDialog.handler.postDelayed(autoScrollRunnable, 1000L);
    }
}
