/*
 * Builds the sticker picker's tabs and pages from a Retrofit category list: each category becomes
 * one tab and one BackgroundSubFragment that carries its generic backgrounds and name. The
 * fragments are appended to the activity's fragment list, and a new FragmentsAdapter over that
 * list replaces the pager adapter. The pager is hidden on network failure or when the list is
 * empty.
 */
package app.listeners

import android.util.Log
import android.view.View
import app.ads.CategoryItem
import app.favourite.BackgroundSubFragment
import app.adapter.FragmentsAdapter
import com.drabelix.maker.greetingcard.design.creator.SelectStickerActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StickerResponseCallback(private val activity: SelectStickerActivity) :
    Callback<List<CategoryItem>> {
    override fun onResponse(call: Call<List<CategoryItem>>, response: Response<List<CategoryItem>>) {
        if (response.isSuccessful) {
            activity.items.clear()
            val items: List<CategoryItem>? = response.body()
            Log.d("TAG", "onResponse: $call")
            val list = ArrayList(response.body()!!)
            Log.d(
                "TAG22",
                "onResponse: " + list.size + " " + items?.firstOrNull()?.catId
            )
            for (item in list) {
                // The second argument selects a tab only while the strip is empty, so the first
                // category's tab starts selected.
                activity.tabLayout.addTab(activity.tabLayout.newTab().setText(item.catName), activity.tabLayout.tabCount == 0)

                val subFragment = BackgroundSubFragment()
                // Each fragment starts active and not yet loaded, with its category's generic
                // backgrounds as the stickers list.
                subFragment.active = true
                subFragment.stickers = item.genericBgs
                subFragment.categoryName = item.catName

                subFragment.loaded = false
                activity.items.add(subFragment)
            }

            activity.fragments.addAll(activity.items)
            activity.pagerAdapter =
                FragmentsAdapter(activity.supportFragmentManager, activity.lifecycle, activity.fragments)

            activity.viewPager.adapter = activity.pagerAdapter
            // An empty successful list hides the pager; an unsuccessful HTTP status skips the
            // whole block and leaves the screen unchanged.
            if (list.size == 0) {
                activity.viewPager.visibility = View.GONE
            } else
                activity.viewPager.visibility = View.VISIBLE
        }
    }

    override fun onFailure(call: Call<List<CategoryItem>>, t: Throwable) {
        Log.d("TAG", "onFailure: " + call);
        Log.d("TAG", "onFailure: " + t.message);
        activity.viewPager.visibility = View.GONE
    }
}
