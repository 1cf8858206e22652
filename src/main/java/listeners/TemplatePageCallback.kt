package listeners

import androidx.viewpager2.widget.ViewPager2
import com.drabelix.maker.greetingcard.design.creator.SelectTemplateActivity

/** Keeps the tab in step with the page; makes the one pending jump to fragmentPosition. */
class TemplatePageCallback(private val activity: SelectTemplateActivity) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.tabLayout.selectTab(activity.tabLayout.getTabAt(position), true)
        val target = activity.fragmentPosition
        if (target != 0) {
            activity.viewPager.setCurrentItem(target)
            activity.fragmentPosition = 0
        }
    }
}
