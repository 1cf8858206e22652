/*
 * Keeps the background picker's tab selection in step with its pager and applies a one-time
 * pending page jump.
 */
package app.listeners

import androidx.viewpager2.widget.ViewPager2
import com.drabelix.maker.greetingcard.design.creator.SelectBackgroundActivity

class BackgroundPageCallback(private val activity: SelectBackgroundActivity) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.tabLayout.selectTab(activity.tabLayout.getTabAt(position), true)
        val pendingPosition = activity.fragmentPosition;
        if (pendingPosition != 0) {
            activity.viewPager.setCurrentItem(pendingPosition);

            // Zero means no pending page, so after this reset later page changes only sync the
            // tab.
            activity.fragmentPosition = 0;
        }
    }
}
