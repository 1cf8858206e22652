package app.billing;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Syncs the dots and the auto-scroll position with whichever page is selected. Only onPageSelected
 * does any work.
 */
public class PagerPageListener implements ViewPager.OnPageChangeListener {
    public final AppCompatActivity activity;
    public final PremiumDialog premiumDialog;

    public PagerPageListener(PremiumDialog premiumDialog, AppCompatActivity activity) {
        this.premiumDialog = premiumDialog;
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
        premiumDialog.setupDots(i, activity);
        // The selected page, by swipe or by auto-scroll, becomes the page the next auto-scroll
        // tick starts from.
        premiumDialog.currentPage = i;
    }
}
