/*
 * Drives the pager from tab taps. The selected tab's icon is tinted white, its title is set from
 * reminder.tabTitles, and the pager jumps to its position; reselection only logs, and unselection
 * does nothing.
 */
package app.listeners

import android.graphics.Color
import android.graphics.PorterDuff
import android.util.Log
import com.google.android.material.tabs.TabLayout
import com.drabelix.maker.greetingcard.design.creator.Reminder

class TabSelectionListener(private val reminder: Reminder) : TabLayout.OnTabSelectedListener {


    override fun onTabReselected(tab: TabLayout.Tab?) {
        Log.d("onTabS", "onTabReselected: ")
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab != null) {
            // SRC_IN keeps the icon's shape and replaces its colour with white.
            tab.icon?.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN)
            // tab.position indexes both tabTitles and the pager, so tabTitles needs an entry for
            // every tab.
            tab.setText(reminder.tabTitles[tab.position])
        }
        reminder.viewPager.setCurrentItem(tab?.position!!)
        Log.d("onTabS", ": onTabSelected ")
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

}
