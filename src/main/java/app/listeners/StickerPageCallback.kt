/*
 * Selects the tab matching each page the pager settles on, keeping the sticker picker's tab strip
 * in step with swipes.
 */
package app.listeners

import androidx.viewpager2.widget.ViewPager2
import com.drabelix.maker.greetingcard.design.creator.SelectStickerActivity

class StickerPageCallback(private val activity: SelectStickerActivity) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.tabLayout.selectTab(activity.tabLayout.getTabAt(position), true)
    }
}
