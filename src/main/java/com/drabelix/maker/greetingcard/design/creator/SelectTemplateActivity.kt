/*
 * Shows template categories as tabs and ViewPager2 pages, fetched in loadTemplates from the
 * templates endpoint with the app token. On success each category becomes a tab and a
 * TemplateSubFragment, which are appended to the fragments list before a new FragmentsAdapter is
 * set on the pager. On failure the no-internet panel appears, with button text chosen by network
 * state. The refresh button's ClickHandler and refreshContent both lead back to loadTemplates.
 * Leaving returns RESULT_CANCELED.
 */
package com.drabelix.maker.greetingcard.design.creator

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.adapter.FragmentsAdapter
import app.click.ClickHandler
import app.favourite.TemplateSubFragment
import app.listeners.AppUtils
import listeners.TemplatePageCallback
import listeners.TemplateTabListener
import com.google.android.material.tabs.TabLayout
import db.ApiClientHolder
import db.FavouriteApi
import com.drabelix.maker.greetingcard.design.creator.BaseActivity
import ads.BannerAdLoader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.model.Category2

class SelectTemplateActivity : BaseActivity(), View.OnClickListener {
    lateinit var viewPager: ViewPager2
    lateinit var tabLayout: TabLayout
    lateinit var mainPagerStickerAdapter: FragmentsAdapter
    var fragmentPosition: Int = 0
    /**
     * Holds the sub-fragments built from the latest successful response; it is cleared at the
     * start of each one.
     */
    var templates: ArrayList<TemplateSubFragment> = ArrayList()

    lateinit var txtBtnRefresh: TextView
    lateinit var relativeNoInternet: RelativeLayout

    /**
     * Every FragmentsAdapter this screen creates gets this list, and onResponse appends the new
     * pages to it.
     */
    private var fragments: MutableList<Fragment> = ArrayList()
    lateinit var imgBack: ImageView

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_template)
        fragmentPosition = getIntent().getIntExtra("fragmentPosition", DEFAULT_POSITION)
        // Requested first; enqueue does not block, so the rest of onCreate runs while the call is
        // pending.
        loadTemplates()
        val container = findViewById<LinearLayout>(R.id.ad_container_layout_id)
        BannerAdLoader(this).loadBanner(container)
        tabLayout = findViewById(R.id.tabLayout)
        relativeNoInternet = findViewById(R.id.relativeNoInternet)
        viewPager = findViewById(R.id.viewPager)
        imgBack = findViewById(R.id.imgBack)
        imgBack.setOnClickListener(this)
        mainPagerStickerAdapter = FragmentsAdapter(supportFragmentManager, lifecycle, fragments)
        viewPager.setAdapter(mainPagerStickerAdapter)
        tabLayout.addOnTabSelectedListener(TemplateTabListener(this))
        viewPager.registerOnPageChangeCallback(TemplatePageCallback(this))
        txtBtnRefresh = findViewById(R.id.txtBtnRefresh)
        txtBtnRefresh.setOnClickListener(ClickHandler(this))
        AppUtils.logAnalyticsEvent(this, "select_template_screen_enter")
    }

    fun loadTemplates() {
        val apiService = ApiClientHolder.getInstance().create(FavouriteApi::class.java)
        val token = resources.getString(R.string.token)
        val call = apiService.getTemplates(token)

        call.enqueue(object : Callback<List<Category2>> {
            override fun onResponse(
                call: Call<List<Category2>>,
                response: Response<List<Category2>>
            ) {
                // A response with a non-2xx code matches neither branch, so the panel keeps its
                // state and no tabs are added.
                if (response.isSuccessful()) {
                    templates.clear()
                    relativeNoInternet.setVisibility(View.INVISIBLE)
                    // One tab and one page per template category
                    for (category in ArrayList(response.body()!!)) {
                        tabLayout.addTab(tabLayout.newTab().setText(category.name))
                        val subFragment = TemplateSubFragment()
                        // A category whose thumbnails or name is null throws here on the !!
                        // operator.
                        subFragment.stickerList = category.thumbnails!!
                        subFragment.imagesPath = category.name!!
                        templates.add(subFragment)
                    }
                    fragments.addAll(templates)
                    // A new adapter over the same list is set, so the pager picks up the pages
                    // just appended.
                    mainPagerStickerAdapter = FragmentsAdapter(
                        this@SelectTemplateActivity.supportFragmentManager,
                        this@SelectTemplateActivity.lifecycle,
                        fragments
                    )
                    viewPager.setAdapter(mainPagerStickerAdapter)
                }
            }

            override fun onFailure(call: Call<List<Category2>>, t: Throwable) {
                relativeNoInternet.setVisibility(View.VISIBLE)
                Log.d("TAG", "onFailure: $call")
                Log.d("TAG", "onFailure: " + t.message)
                // The button reads Turn on internet when AppUtils reports no network, and Refresh
                // otherwise.
                if (!AppUtils.isNetworkAvailable(this@SelectTemplateActivity)) {
                    txtBtnRefresh.setText("Turn on internet")
                } else {
                    txtBtnRefresh.setText("Refresh")
                }
            }
        })
    }

    // The retry button of the no-internet panel reloads the categories.
    fun refreshContent() {
        loadTemplates()
    }

    /**
     * Returns RESULT_CANCELED with a fade transition.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    /**
     * Only the back arrow is registered with this listener in this class.
     */
    override fun onClick(v: View?) {
        if (v?.getId() == R.id.imgBack) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    companion object {
        private const val DEFAULT_POSITION = 0
    }
}
