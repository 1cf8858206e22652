/*
 * Moves the sticker picker's pager to the page of whichever tab is selected; reselect and unselect
 * only log.
 */
package app.listeners

import android.util.Log
import com.google.android.material.tabs.TabLayout
import com.drabelix.maker.greetingcard.design.creator.SelectStickerActivity

class StickerTabListener(private val activity: SelectStickerActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
        Log.d("onTabS", "onTabReselected: ");
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        Log.d("onTabS", "onTabUnselected: ");
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Pairs with StickerPageCallback, which does the reverse, so tabs and pages follow each
        // other both ways.
        activity.viewPager.currentItem = tab?.position!!
    }
}
