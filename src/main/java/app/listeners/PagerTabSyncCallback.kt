/*
 * When the pager selects a page, selects the tab at the same position, so the tab strip follows
 * swipes.
 */
package app.listeners

import androidx.viewpager2.widget.ViewPager2
import com.drabelix.maker.greetingcard.design.creator.Reminder

class PagerTabSyncCallback(private val reminder: Reminder) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        reminder.tabLayout.selectTab(reminder.tabLayout.getTabAt(position), true)
    }
}
