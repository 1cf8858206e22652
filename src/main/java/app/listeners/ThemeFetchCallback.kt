/*
 * Retrofit callback that turns a fetched list of background categories into tabs and pager pages
 * on the select-background screen. A successful response rebuilds the activity's background
 * fragments, attaches a new adapter and shows either the pager or the no-internet panel. A failure
 * shows that panel and labels the refresh button by network state.
 */
package app.listeners

import android.util.Log
import android.view.View
import app.adapter.FragmentsAdapter
import app.ads.CategoryItem
import app.favourite.BackgroundSubFragment
import com.drabelix.maker.greetingcard.design.creator.SelectBackgroundActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ThemeFetchCallback(val activity: SelectBackgroundActivity) : Callback<List<CategoryItem>> {
    override fun onResponse(call: Call<List<CategoryItem>>, response: Response<List<CategoryItem>>) {
        if (response.isSuccessful()) {
            // Reset before refilling, so the list holds only this response's category fragments.
            activity.backgrounds.clear()
            val body = response.body()
            Log.d("TAG", "onResponse: $call")
            val categories: MutableList<CategoryItem> = ArrayList(response.body()!!)
            Log.d(
                "TAG22",
                "onResponse: " + categories.size + " " + body?.firstOrNull()?.catId
            )
            for (item in categories) {
                // A tab is selected only if the layout was empty when it was added, so with three
                // categories just the first is selected.
                activity.tabLayout.addTab(activity.tabLayout.newTab().setText(item.catName),
                    activity.tabLayout.tabCount == 0)
                val fragment = BackgroundSubFragment()
                fragment.active = false
                fragment.stickers = item.genericBgs
                fragment.categoryName = item.catName ?: ""
                // Loaded mirrors whether the screen was opened from the editor.
                fragment.loaded = activity.isFromEditor
                activity.backgrounds.add(fragment)
            }

            // The adapter is built over activity.fragments, so the page order follows that list.
            activity.fragments.addAll(activity.backgrounds)
            activity.pagerAdapter = FragmentsAdapter(
                activity.supportFragmentManager, activity.lifecycle,
                activity.fragments
            )
            activity.viewPager.adapter = activity.pagerAdapter
            activity.txtBtnRefresh.isEnabled = true

            // An empty list from a successful response shows the same no-internet panel as a
            // failure.
            if (categories.size == 0) {
                activity.relativeNoInternet.visibility = View.VISIBLE
                activity.viewPager.visibility = View.GONE
            } else {
                activity.viewPager.visibility = View.VISIBLE
                activity.relativeNoInternet.visibility = View.GONE
            }
        }
    }

    override fun onFailure(call: Call<List<CategoryItem>>, t: Throwable) {
        Log.d("TAG", "onFailure: $call")
        Log.d("TAG", "onFailure: " + t.message)
        activity.relativeNoInternet.visibility = View.VISIBLE
        activity.viewPager.visibility = View.GONE

        // The button text tells the user either to enable the network or just to retry.
        if (!AppUtils.isNetworkAvailable(activity)) {
            activity.txtBtnRefresh.setText("Turn on internet")
        } else activity.txtBtnRefresh.setText(
            "Refresh")
    }
}
