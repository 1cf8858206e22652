/*
 * Serves the given fragment list to a ViewPager2, one page per list entry, in list order.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentsAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    val fragments: List<Fragment>
) : FragmentStateAdapter(fm, lifecycle) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment {
        // Returns the instance from the list, so page N is always `fragments[N]`.
        return fragments[position]
    }
}
