package app.listeners

import android.graphics.Color
import android.graphics.PorterDuff
import android.util.Log
import com.google.android.material.tabs.TabLayout
import com.drabelix.maker.greetingcard.design.creator.Reminder

class TabSelectionListener(private val reminder: Reminder) : TabLayout.d_2 {


    override fun a(tab: TabLayout.g_2?) {
        Log.d("onTabS", "onTabReselected: ")
    }

    override fun c(tab: TabLayout.g_2?) {
        if (tab != null) {
            // SRC_IN keeps the drawable's shape and replaces its colour with white.
            tab.a?.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN)
            // tab.d indexes both tabTitles and the pager, so tabTitles needs an entry for every
            // tab.
            tab.b(reminder.tabTitles[tab.d])
        }
        reminder.viewPager.setCurrentItem(tab?.d!!)
        Log.d("onTabS", ": onTabSelected ")
    }

    override fun b(tab: TabLayout.g_2?) {

    }

}
