/*
 * Shows background categories fetched from a remote API as one tab and pager page each, and lets
 * the user pick a gallery image to hand to the editor instead. onCreate reads the intent extras,
 * starts the fetch, binds views and installs an empty pager adapter. When the Retrofit callback
 * succeeds it builds one BackgroundSubFragment per category and swaps in a new adapter over the
 * shared fragments list. On failure or an empty result a retry panel replaces the pager, and its
 * button either opens Wi-Fi settings or fetches again. A tab listener and a page callback each
 * mirror the other's selection.
 */
package com.drabelix.maker.greetingcard.design.creator.Activities

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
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

import models.BackgroundCategory

import com.google.android.material.tabs.TabLayout
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity
import com.drabelix.maker.greetingcard.design.creator.R
import com.drabelix.maker.greetingcard.design.creator.newFragments.BackgroundSubFragment

import adapters.MainPagerStickerAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Response

import api.ApiClient
import api.ApiService

import retrofit2.Call
import retrofit2.Callback

import ads.BannerAdLoader

import utils.NetworkUtils

class SelectBackgroundActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var mainPagerStickerAdapter: MainPagerStickerAdapter
    /**
     * Passed to every category fragment as its isPremium flag.
     */
    private var isFromEditor: Boolean = false
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    private lateinit var txtNext: TextView
    private lateinit var imgBack: ImageView
    /**
     * Start page requested through the intent; it is used once by the page callback and then reset
     * to 0.
     */
    var fragmentPosition: Int = 0
    private var isFromCategory: Boolean = false

    private lateinit var relativeNoInternet: RelativeLayout
    private lateinit var txtBtnRefresh: TextView

    /**
     * Holds the fragments built from the latest response, which are then appended to fragments,
     * the list the pager adapter reads.
     */
    private val backgroundFragments: ArrayList<BackgroundSubFragment> = ArrayList()
    val fragments: MutableList<Fragment> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_background)

        val bannerAdLoader = BannerAdLoader(this)
        bannerAdLoader.loadBanner(findViewById<LinearLayout>(R.id.ad_container_layout_id), resources.getString(R.string.admob_banner_id))

        // Extras are read before bindViews, because bindViews uses isFromCategory to decide
        // whether txtNext is shown.
        fragmentPosition = intent.getIntExtra("fragmentPosition", 0)
        isFromCategory = intent.getBooleanExtra("isFromCategory", false)
        isFromEditor = intent.getBooleanExtra("isFromEditor", false)

        // The coroutine only creates and enqueues the call; the network work and callback delivery
        // are handled by Retrofit.
        CoroutineScope(Dispatchers.IO).launch {
            fetchCategories()
        }

        bindViews()
        setClickListeners()
        setupViewPager()

        txtBtnRefresh.setOnClickListener {
            onRefreshClicked(it)
        }
    }

    private fun setClickListeners() {
        txtNext.setOnClickListener(this)
        imgBack.setOnClickListener(this)
    }

    /**
     * Tries ACTION_PICK first and falls back to ACTION_GET_CONTENT only if starting the first
     * intent throws; if both throw, the error is only logged.
     */
    private fun openGalleryPicker() {
        try {
            var intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, PICK_IMAGE_REQUEST)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                startActivityForResult(intent, PICK_IMAGE_REQUEST)
            } catch (e2: Exception) {
                e2.printStackTrace()

            }
        }
    }

    private fun fetchCategories() {
        val apiService = ApiClient.getClient().create(ApiService::class.java)

        // The token comes from a string resource and is passed with the category request.
        val response = apiService.getBackgroundCategories(resources.getString(R.string.token))
        response.enqueue(object : Callback<List<BackgroundCategory>> {
            override fun onFailure(call: Call<List<BackgroundCategory>>, t: Throwable) {
                Log.d("TAG", "onFailure: " + call)
                Log.d("TAG", "onFailure: " + t.message)

                relativeNoInternet.visibility = View.VISIBLE
                viewPager.visibility = View.GONE
                // The retry button text records why the fetch failed, and onRefreshClicked
                // compares against this exact string later.
                if (!NetworkUtils.isNetworkAvailable(this@SelectBackgroundActivity)) {
                    txtBtnRefresh.setText("Turn on internet")
                } else {
                    txtBtnRefresh.setText("Refresh")
                }
            }

            override fun onResponse(
                call: Call<List<BackgroundCategory>>,
                response: Response<List<BackgroundCategory>>
            ) {
                if (response.isSuccessful) {
                    backgroundFragments.clear()

                    val categories = response.body()

                    Log.d("TAG", "onResponse: " + call)
                    val data = ArrayList(response.body()!!)
                    Log.d("TAG22", "onResponse: " + data.size + " " + categories?.firstOrNull()?.id)

                    // Each category becomes one tab and one fragment at the same index, so tab
                    // position and pager position match; for example, the third category fills
                    // both tab 2 and page 2.
                    for (category in data) {
                        tabLayout.addTab(tabLayout.newTab().setText(category.cat_name))
                        val background = BackgroundSubFragment()
                        background.isSubscribed = false
                        background.items = category.generic_bgs
                        background.category = category.cat_name
                        background.isPremium = isFromEditor
                        backgroundFragments.add(background)
                    }


                    fragments.addAll(backgroundFragments)

                    // A new adapter is attached because the fragments list changed after the first
                    // adapter was installed in setupViewPager.
                    mainPagerStickerAdapter = MainPagerStickerAdapter(supportFragmentManager, lifecycle, fragments)
                    viewPager.adapter = mainPagerStickerAdapter

                    txtBtnRefresh.setEnabled(true)


                    // A successful but empty list shows the same retry panel as a failure, but the
                    // button text is not changed.
                    if (data.size == 0) {
                        relativeNoInternet.visibility = View.VISIBLE
                        viewPager.visibility = View.GONE
                    } else {
                        viewPager.visibility = View.VISIBLE
                        relativeNoInternet.visibility = View.GONE
                    }
                }
            }
        })
    }

    private fun bindViews() {
        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)
        txtNext = findViewById(R.id.txtNext)
        imgBack = findViewById(R.id.imgBack)

        // Hiding with INVISIBLE rather than GONE keeps the space txtNext takes up in the layout.
        if (isFromCategory) {
            txtNext.visibility = View.INVISIBLE
        } else {
            txtNext.visibility = View.VISIBLE
        }

        relativeNoInternet = findViewById(R.id.relativeNoInternet)
        txtBtnRefresh = findViewById(R.id.txtBtnRefresh)

        // The retry panel starts hidden and is shown only by the fetch callbacks.
        relativeNoInternet.visibility = View.GONE
    }

    /**
     * Opens Wi-Fi settings only when the button says "Turn on internet" and the device is still
     * offline; in every other case the categories are fetched again.
     */
    private fun onRefreshClicked(view: View) {
        if (txtBtnRefresh.getText().toString()
                .equals("Turn on internet") && !NetworkUtils.isNetworkAvailable(this)
        ) {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                fetchCategories()
            }
        }
    }

    private fun setupViewPager() {
        // The adapter starts over the still-empty fragments list so the pager has an adapter
        // before the response arrives.
        mainPagerStickerAdapter = MainPagerStickerAdapter(supportFragmentManager, lifecycle, fragments)
        viewPager.adapter = mainPagerStickerAdapter

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                Log.d("onTabS", "onTabReselected: ")
            }

            // Tab to page: a selected tab moves the pager to the same index.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                viewPager.setCurrentItem(tab?.position!!)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                Log.d("onTabS", "onTabUnselected: ")
            }
        })
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Page to tab: for example, with fragmentPosition 3, the first page selection at 0
            // redirects to page 3 and clears the value, so later swipes are not redirected.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tabLayout.selectTab(tabLayout.getTabAt(position))
                // Jump once to the requested start page, then stop redirecting
                if (fragmentPosition != 0) {
                    viewPager.setCurrentItem(fragmentPosition)
                    fragmentPosition = 0
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick from this screen's own request that carries a content URI is
        // handled.
        if (resultCode == RESULT_OK && requestCode == PICK_IMAGE_REQUEST && data != null && data.getData() != null) {
            val uri = data.getData()!!
            // Decodes the whole image into a bitmap, then gives it to EditImageActivity and closes
            // this screen.
            val bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri)
            EditImageActivity.applyCroppedBitmap(bitmap)
            finish()
        }
    }


    /**
     * Closes with RESULT_CANCELED and a fade transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(RESULT_CANCELED)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    /**
     * txtNext opens the gallery picker, and imgBack closes the screen with RESULT_CANCELED.
     */
    override fun onClick(view: View?) {
        when {
            view?.id == R.id.txtNext -> {
                openGalleryPicker()
            }

            view?.id == R.id.imgBack -> {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
    }

    companion object {
        /**
         * Request code that onActivityResult matches to recognise results from the gallery picker.
         */
        private const val PICK_IMAGE_REQUEST = 9981
    }
}
