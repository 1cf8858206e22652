/*
 * Advances the premium dialog's pager one page per second in an endless cycle, reposting itself on
 * the dialog's handler after each step. The page counter it reads and bumps is shared with
 * PagerPageListener and PagerSetupTask.
 */
package app.billing;

import androidx.viewpager.widget.ViewPager;

public class PagerAutoScroll implements Runnable {
    public final PremiumDialog dialog;

    public PagerAutoScroll(PremiumDialog premiumDialog) {
        this.dialog = premiumDialog;
    }

    @Override
    public void run() {
        // With 10 titles, pages 0 to 9 scroll smoothly; when the counter reaches 10 it jumps to
        // page 0 without animation and the counter becomes 1.
        if (this.dialog.currentPage == this.dialog.planTitles.length) {
            this.dialog.currentPage = 0;
            ViewPager viewPager = this.dialog.viewPager;
            int currentPage = this.dialog.currentPage;
            this.dialog.currentPage = currentPage + 1;
            viewPager.setCurrentItem(currentPage, false);
        } else {
            ViewPager viewPager = this.dialog.viewPager;
            int currentPage = this.dialog.currentPage;
            this.dialog.currentPage = currentPage + 1;
            viewPager.setCurrentItem(currentPage, true);
        }
        this.dialog.handler.postDelayed(this, 1000L);
    }
}
