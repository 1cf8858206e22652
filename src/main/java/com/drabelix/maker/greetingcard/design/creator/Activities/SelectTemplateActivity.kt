/*
 * Shows template categories fetched from a remote API as tabs over a ViewPager2 of
 * TemplateSubFragment pages, with a banner ad and a retry panel. onCreate reads an optional start
 * page from the intent, starts the async fetch, binds views, then wires the pager and tab
 * listeners. The fetch callback fills the shared pages list and gives the pager a new adapter. On
 * failure the retry label either opens Wi-Fi settings or fetches again. Both the back press and
 * the back icon finish with RESULT_CANCELED.
 */
package com.drabelix.maker.greetingcard.design.creator.Activities

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.drabelix.maker.greetingcard.design.creator.R
import com.drabelix.maker.greetingcard.design.creator.newFragments.TemplateSubFragment

import retrofit2.Call
import retrofit2.Callback

import db.MainPagerStickerAdapter

import fb.BannerAdLoader

import ma.AnalyticsTracker

import retrofit2.Response

import wa.TemplateCategory

import xa.ApiClient
import xa.ApiService

class SelectTemplateActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var tabLayout: TabLayout
    private lateinit var mainPagerStickerAdapter: MainPagerStickerAdapter
    private lateinit var viewPager: ViewPager2
    private lateinit var imgBack: ImageView
    private lateinit var relativeNoInternet: RelativeLayout
    private lateinit var txtBtnRefresh: TextView
    /**
     * Page index requested through the intent; 0 means no pending jump, and it is reset to 0 after
     * the first jump.
     */
    var fragmentPosition: Int = 0
    /**
     * Holds the fragments built from a successful response; cleared at the start of each
     * successful response.
     */
    private val templates = ArrayList<TemplateSubFragment>()
    /**
     * Shared list handed to every adapter built by setupViewPager and by the fetch callback.
     */
    val pages: MutableList<Fragment> = ArrayList()

    /**
     * The callback uses views bound later in onCreate, so it relies on running after onCreate
     * returns.
     */
    private fun loadTemplates() {
        val apiService = ApiClient.getInstance().create(ApiService::class.java)
        val token = resources.getString(R.string.token)
        val call = apiService.fetchTemplates(token)

        call.enqueue(object : Callback<List<TemplateCategory>> {
            override fun onResponse(
                call: Call<List<TemplateCategory>>,
                response: Response<List<TemplateCategory>>
            ) {
                // A non-2xx response changes nothing on screen, not even the retry panel.
                if (response.isSuccessful) {
                    templates.clear()
                    relativeNoInternet.visibility = View.INVISIBLE
                    // Requires a non-null body, items and title. Categories are added in response
                    // order, so tab i always matches page i.
                    for (template in ArrayList(response.body()!!)) {
                        tabLayout.addTab(tabLayout.newTab().setText(template.title))
                        val templateSubFragment = TemplateSubFragment()
                        templateSubFragment.items = template.items!!
                        templateSubFragment.category = template.title!!
                        templates.add(templateSubFragment)
                    }

                    pages.addAll(templates)

                    // Replaces the adapter that setupViewPager built over the still-empty list.
                    mainPagerStickerAdapter =
                        MainPagerStickerAdapter(supportFragmentManager, lifecycle, pages)
                    viewPager.adapter = mainPagerStickerAdapter

                }
            }

            override fun onFailure(call: Call<List<TemplateCategory>>, t: Throwable) {
                relativeNoInternet.visibility = View.VISIBLE
                Log.d("TAG", "onFailure: ${call}")
                Log.d("TAG", "onFailure: ${t.message}")
                // Example: with no network the label reads "Turn on internet"; with a network but
                // a failed call it reads "Refresh". The click handler compares this exact text.
                if (!AnalyticsTracker.isInternetAvailable(this@SelectTemplateActivity)) {
                    txtBtnRefresh.text = "Turn on internet"
                } else {
                    txtBtnRefresh.text = "Refresh"
                }
            }
        })
    }

    private fun initViews() {
        val adLoader = BannerAdLoader(this)
        adLoader.loadBanner(
            findViewById<LinearLayout>(R.id.ad_container_layout_id),
            resources.getString(R.string.admob_banner_id)
        )

        tabLayout = findViewById(R.id.tabLayout)
        relativeNoInternet = findViewById(R.id.relativeNoInternet)
        viewPager = findViewById(R.id.viewPager)
        imgBack = findViewById(R.id.imgBack)
    }

    private fun setupBackButton() {
        imgBack.setOnClickListener(this)
    }

    private fun setupViewPager() {
        mainPagerStickerAdapter =
            MainPagerStickerAdapter(supportFragmentManager, lifecycle, pages)
        viewPager.adapter = mainPagerStickerAdapter
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // While a requested position is pending, any tab selection sends the pager there
                // instead of to the tapped tab.
                if (fragmentPosition != 0) {
                    viewPager.setCurrentItem(fragmentPosition)
                } else {
                    val currentTab = tab?.position!!
                    viewPager.setCurrentItem(currentTab)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                Log.d("onTabS", "onTabUnselected: ")
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                Log.d("onTabS", "onTabReselected: ")
            }

        })

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps the tab highlight in step with swipes. Selecting the tab fires
                // onTabSelected, which asks for this same page.
                tabLayout.selectTab(tabLayout.getTabAt(position))
                // Jump once to the page requested by the caller, then fall back to normal paging
                if (fragmentPosition != 0) {
                    // Example: extra 3 means the first page selection moves to item 3 and clears
                    // the request, so later swipes and taps behave normally.
                    viewPager.setCurrentItem(fragmentPosition)
                    fragmentPosition = 0
                }
            }
        })
    }

    /**
     * Both exit paths report RESULT_CANCELED, but only this one adds the fade transition.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(RESULT_CANCELED)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    override fun onClick(v: View?) {
        if (v != null) if (v.id == R.id.imgBack) {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    companion object {
        /**
         * Static reference, reassigned by each onCreate to the newest instance.
         */
        lateinit var instance: SelectTemplateActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_template)
        instance = this
        // A missing extra gives 0, so the screen opens on the first page with no jump.
        fragmentPosition = intent.getIntExtra("fragmentPosition", 0)

        loadTemplates()
        initViews()
        setupBackButton()
        setupViewPager()

        txtBtnRefresh = findViewById(R.id.txtBtnRefresh)
        txtBtnRefresh.setOnClickListener {
            // Opens Wi-Fi settings only if the label asks for it and the device is still offline.
            // Otherwise it fetches again, including when the connection came back.
            if (txtBtnRefresh.text.toString() == "Turn on internet" &&
                !AnalyticsTracker.isInternetAvailable(this)
            ) {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            } else {
                loadTemplates()
            }
        }

        // Logged once for each onCreate, so a recreated activity logs again.
        AnalyticsTracker.logEvent(this,"select_template_screen_enter")
    }
}
