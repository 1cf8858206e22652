/*
 * Moves the template pager to whichever tab is selected; reselecting or unselecting a tab does
 * nothing.
 */
package listeners

import com.google.android.material.tabs.TabLayout
import com.drabelix.maker.greetingcard.design.creator.SelectTemplateActivity

/** A selected tab shows its category's page. */
class TemplateTabListener(val activity: SelectTemplateActivity) : TabLayout.OnTabSelectedListener {
    /**
     * A null tab makes the !! throw a NullPointerException.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) = activity.viewPager.setCurrentItem(tab?.position!!)
    override fun onTabReselected(tab: TabLayout.Tab?) {}
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
}
