/*
 * Keeps the category's tab strip in step with its pager by selecting the tab at the page index the
 * pager lands on.
 */
package app.listeners

import androidx.viewpager2.widget.ViewPager2
import com.drabelix.maker.greetingcard.design.creator.Category

class CategoryPageChangeListener(val category: Category) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        category.tabLayout.selectTab(category.tabLayout.getTabAt(position), true)
    }
}
