/*
 * Drives the activity's view pager from its tab layout: selecting a tab moves the pager to that
 * tab's index, while reselecting or unselecting a tab only writes a debug log.
 */
package app.listeners

import android.util.Log
import com.google.android.material.tabs.TabLayout
import com.drabelix.maker.greetingcard.design.creator.SelectBackgroundActivity

class BackgroundTabListener(val activity: SelectBackgroundActivity,) : TabLayout.OnTabSelectedListener
{
    override fun onTabSelected(tab: TabLayout.Tab?) {
        activity.viewPager.setCurrentItem(tab?.position!!)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        Log.d("onTabS", "onTabReselected: ")
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        Log.d("onTabS", "onTabUnselected: ")
    }
}
