/*
 * Styles tabs as their selection changes. The selected tab gets a white icon tint, its title from
 * the category's list and an analytics event. An unselected tab is tinted grey and cleared of
 * text, so only the active tab shows a label. Selecting a tab also moves the shared
 * Category.viewPager to the same index, the reverse of the direction CategoryPageChangeListener
 * handles.
 */
package app.listeners

import android.graphics.Color
import android.graphics.PorterDuff
import android.util.Log
import com.google.android.material.tabs.TabLayout
import com.drabelix.maker.greetingcard.design.creator.Category

class CategoryTabListener(val category: Category) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
        Log.d("onTabS", "onTabReselected: ")
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        Log.d("onTabS", "onTabUnselected: ")
        tab?.icon?.setColorFilter(Color.parseColor("#8B8B8B"), PorterDuff.Mode.SRC_IN)
        tab?.setText("")
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab != null) {
            tab.icon?.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN)
            // tab.position indexes tabTitles, so it must be within the titles' range.
            tab.setText(category.tabTitles[tab.position])

            // The event name is the prefix plus the selected title, for example "tab_pressed_"
            // followed by the third title when position is 2.
            AppUtils.logAnalyticsEvent(category,"tab_pressed_"+category.tabTitles[tab.position])
        }

        Category.viewPager.currentItem = tab?.position!!
        Log.d("onTabS", ": onTabSelected ")
    }
}
