/*
 * Keeps the premium dialog's dot indicator and shared page counter in step with whichever page
 * gets selected, by a swipe or by auto-scroll; scroll-progress and scroll-state events are
 * ignored.
 */
package app.billing;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

public class PagerPageListener implements ViewPager.OnPageChangeListener {
    public final AppCompatActivity activity;
    public final PremiumDialog premiumDialog;

    public PagerPageListener(PremiumDialog premiumDialog, AppCompatActivity activity) {
        this.premiumDialog = premiumDialog;
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        premiumDialog.setupDots(position, activity);
        // This overwrites the counter PagerAutoScroll increments, so after a swipe the next tick
        // starts from the selected page.
        premiumDialog.currentPage = position;
    }
}
