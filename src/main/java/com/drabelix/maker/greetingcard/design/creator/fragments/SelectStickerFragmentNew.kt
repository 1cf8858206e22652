/*
 * Shows a sticker picker inside the card editor. It fetches sticker categories from a remote API,
 * builds one tab and one BackgroundSubFragment page per category, and lets the user add a sticker
 * from a URL, a ready bitmap or the device gallery. onCreateView binds the views, starts the
 * fetch, wires the clicks and builds the pager; the fetch callback then fills tabLayout and
 * viewPager and switches the loading, no-internet and server-error overlays. Each path that adds a
 * sticker or goes back changes shared state on EditImageActivity.currentInstance and ends by
 * removing this fragment through closeStickerFragment.
 */
package com.drabelix.maker.greetingcard.design.creator.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment.BaseEditFragment
import com.drabelix.maker.greetingcard.design.creator.R
import app.favourite.BackgroundSubFragment

import app.adapter.FragmentsAdapter as MainPagerStickerAdapter

import java.io.IOException
import java.net.URL

import app.listeners.AppUtils.isNetworkAvailable

import retrofit2.Response

import db.ApiClientHolder
import db.FavouriteApi

import retrofit2.Call
import retrofit2.Callback

import app.ads.CategoryItem as BackgroundCategory

/**
 * Serves as its own click listener for txtNext and imgBack, so onClick has to tell them apart by
 * view id.
 */
class SelectStickerFragmentNew : BaseEditFragment(), View.OnClickListener {
    private lateinit var txtNext: TextView
    private lateinit var imgBack: ImageView

    /**
     * Reads lateinit views, so it must run after bindViews has assigned them.
     */
    private fun setClickListeners() {
        txtNext.setOnClickListener(this)
        imgBack.setOnClickListener(this)
        txtBtnRefresh.setOnClickListener {
            this.onRefreshClick(it)
        }
        txtBtnServerRefresh.setOnClickListener {
            this.onServerRefreshClick(it)
        }
    }

    private fun onRefreshClick(view: View) {
        // Settings opens only when the button shows that exact label and the device is still
        // offline; in every other case the tap just repeats the fetch.
        if (txtBtnRefresh.text.toString() == "Turn on internet" && !isNetworkAvailable(requireContext())) {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        } else {
            loadStickerCategories()
        }
    }

    private fun onServerRefreshClick(view: View) {
        // Shows the loading overlay again before retrying, because only the fetch callback hides
        // it.
        relativeNoServerResponse.visibility = View.GONE
        relativeLoading.visibility = View.VISIBLE
        loadStickerCategories()
    }

    /**
     * The list that backs the pager adapter; onResponse appends the category pages to it.
     */
    val fragments = mutableListOf<Fragment>()
    private val subFragments = arrayListOf<BackgroundSubFragment>()
    private lateinit var relativeLoading: RelativeLayout
    private lateinit var relativeNoInternet: RelativeLayout
    private lateinit var txtBtnRefresh: TextView
    private lateinit var relativeNoServerResponse: RelativeLayout
    private lateinit var mainPagerStickerAdapter: MainPagerStickerAdapter
    private lateinit var txtBtnServerRefresh: TextView
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout

    companion object Factory {
        fun newInstance() = SelectStickerFragmentNew()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // bindViews runs first because the later calls read its lateinit views. The fetch callback
        // uses viewPager and tabLayout, which only setupViewPager assigns.
        val view = inflater.inflate(R.layout.fragment_select_sticker_new, container, false)
        bindViews(view)
        loadStickerCategories()
        setClickListeners()
        setupViewPager(view)
        return view
    }


    private fun openImagePicker() {
        // The flag is set on the activity before launching. The picked image goes back to the
        // activity under GALLERY_REQUEST_CODE, not to this fragment.
        editActivity.isStickerResult = true
        try {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            editActivity.startActivityForResult(
                intent,
                EditImageActivity.GALLERY_REQUEST_CODE
            )
        } catch (e: Exception) {
            // If ACTION_PICK cannot be started, the same request is tried with ACTION_GET_CONTENT.
            // A second failure is only logged.
            e.printStackTrace()
            try {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                editActivity.startActivityForResult(
                    intent,
                    EditImageActivity.GALLERY_REQUEST_CODE
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun loadStickerCategories() {
        // The API token is read from a string resource and sent with the request.
        val apiService = ApiClientHolder.getInstance().create(FavouriteApi::class.java)
        apiService.getStickers(resources.getString(R.string.token))
            .enqueue(object : Callback<List<BackgroundCategory>> {
                override fun onFailure(
                    call: Call<List<BackgroundCategory>>,
                    t: Throwable,
                ) {
                    Log.d("TAG", "onFailure: $call")
                    Log.d("TAG", "onFailure: ${t.message}")
                    // A detached fragment counts as a server problem. Otherwise the network check
                    // chooses the overlay: in airplane mode isNetworkAvailable is false, so the
                    // no-internet overlay is shown.
                    if (context == null || isNetworkAvailable(requireContext())) {
                        relativeNoServerResponse.visibility = View.VISIBLE
                        relativeNoInternet.visibility = View.GONE
                        relativeLoading.visibility = View.GONE
                    } else {
                        relativeNoInternet.visibility = View.VISIBLE
                        relativeNoServerResponse.visibility = View.GONE
                        relativeLoading.visibility = View.GONE
                    }
                    // On failure the pager is hidden whichever overlay is shown.
                    viewPager.visibility = View.GONE
                }

                override fun onResponse(
                    call: Call<List<BackgroundCategory>>,
                    response: Response<List<BackgroundCategory>>,
                ) {
                    if (response.isSuccessful) {

                        relativeLoading.visibility = View.GONE
                        relativeNoInternet.visibility = View.GONE
                        subFragments.clear()
                        val list = response.body()
                        Log.d("TAG", "onResponse: $call")

                        // The body is asserted non-null and copied, so a successful response with
                        // an empty body throws here.
                        val categories = ArrayList(response.body()!!)
                        Log.d("TAG22", "onResponse: ${categories.size} ${list?.firstOrNull()?.catId}")
                        // Tabs and pages are added in the same category order, so tab index equals
                        // page index. The tab and page listeners in setupViewPager depend on this.
                        categories.forEach { cat ->
                            tabLayout.addTab(tabLayout.newTab().setText(cat.catName))
                            val subFragment = BackgroundSubFragment()
                            // Every category page gets the same flags, whatever the category:
                            // a sticker page (active), as the program's sticker picker sets it.
                            subFragment.active = true
                            subFragment.stickers = cat.genericBgs
                            subFragment.categoryName = cat.catName
                            subFragment.loaded = false
                            subFragments.add(subFragment)
                        }
                        fragments.addAll(subFragments)
                        // A new adapter is built only while the fragment is attached and online;
                        // otherwise the adapter from setupViewPager is set again.
                        if (context != null && isNetworkAvailable(requireContext())) {
                            mainPagerStickerAdapter = MainPagerStickerAdapter(
                                childFragmentManager,
                                lifecycle,
                                fragments
                            )
                        }
                        viewPager.adapter = mainPagerStickerAdapter
                        // An empty category list leaves the overlays hidden and hides the pager,
                        // so nothing is shown.
                        if (categories.size == 0)
                            viewPager.visibility = View.GONE
                        else
                            viewPager.visibility = View.VISIBLE
                    } else {
                        // A non-success HTTP status, such as 500, gets the same overlay choice as
                        // a network failure.
                        relativeLoading.visibility = View.GONE
                        if (context == null || isNetworkAvailable(requireContext())) {
                            relativeNoServerResponse.visibility = View.VISIBLE
                            relativeNoInternet.visibility = View.GONE
                            relativeLoading.visibility = View.GONE
                        } else {
                            relativeNoInternet.visibility = View.VISIBLE
                            relativeNoServerResponse.visibility = View.GONE
                            relativeLoading.visibility = View.GONE
                        }
                    }
                }
            })
    }

    private fun bindViews(view: View) {

        EditImageActivity.currentInstance.stickerView

        txtNext = view.findViewById(R.id.txtNext)
        imgBack = view.findViewById(R.id.imgBack)
        relativeLoading = view.findViewById(R.id.relativeLoading)
        txtBtnRefresh = view.findViewById(R.id.txtBtnRefresh)
        txtBtnServerRefresh = view.findViewById(R.id.txtBtnServerRefresh)
        relativeNoInternet = view.findViewById(R.id.relativeNoInternet)
        relativeNoServerResponse = view.findViewById(R.id.relativeServerNotResponding)
        // The loading overlay stays up from binding until a fetch callback hides it.
        relativeLoading.visibility = View.VISIBLE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is saved.
    }

    fun loadImageUrl(url: String?) {
        // The options layout is hidden at once. The download runs on a plain thread because
        // Android forbids network access on the main thread.
        EditImageActivity.currentInstance.optionsLayout.visibility = View.INVISIBLE
        Thread {
            loadBitmapFromUrl(url)
        }.start()
    }

    private fun loadBitmapFromUrl(url: String?) {
        try {
            // A null or malformed url makes URL throw MalformedURLException, an IOException, so it
            // is only logged. In that case the options layout stays hidden.
            val imageUrl = URL(url)
            Log.d("checkurl", url!!)
            // use closes the stream. decodeStream returns null for data it cannot decode, and that
            // null becomes an IOException so the same catch logs it.
            val bitmap = imageUrl.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                ?: throw IOException("Image could not be decoded")
            // The sticker view and bars are views, so the decoded bitmap is applied back on the
            // activity's UI thread.
            EditImageActivity.currentInstance.runOnUiThread {
                applyLoadedBitmap(bitmap)
            }
        } catch (ex: IOException) {
            Log.d("checkurl", ex.toString())
        }
    }

    /**
     * Same steps as showStickerBitmap except that no undo record is made for this sticker.
     */
    private fun applyLoadedBitmap(bitmap: Bitmap) {
        val stickerView = EditImageActivity.currentInstance.stickerView
        stickerView!!.addBitmapSticker(bitmap, false, false)
        // The new sticker stays where its bounds put it: the middle of the card.
        EditImageActivity.currentInstance.stickerView!!.matrixHelper.translate(
            EditImageActivity.currentInstance.stickerView!!.matrixHelper.bounds().left,
            EditImageActivity.currentInstance.stickerView!!.matrixHelper.bounds().top
        )
        EditImageActivity.currentInstance.stickerView!!.invalidate()
        // The bottom pager returns to its first page and shows again before the picker closes.
        EditImageActivity.currentInstance.bottomViewPager.currentItem = 0
        EditImageActivity.currentInstance.bottomViewPager.visibility = View.VISIBLE
        EditImageActivity.currentInstance.bottomViewPager.setBackgroundResource(R.color.bar2color)
        EditImageActivity.currentInstance.bannerLayout.visibility = View.VISIBLE
        closeStickerFragment()
    }

    private fun setupViewPager(view: View) {
        viewPager = view.findViewById(R.id.viewPager)
        // The adapter starts over the still-empty fragments list; pages appear once onResponse
        // fills it.
        mainPagerStickerAdapter = MainPagerStickerAdapter(
            childFragmentManager,
            lifecycle,
            fragments
        )
        viewPager.adapter = mainPagerStickerAdapter
        tabLayout = view.findViewById(R.id.tabLayout)
        tabLayout.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab and pager keep each other in step. Selecting tab 2 moves the pager to page
                // 2, whose callback selects tab 2 again. That tab is already selected, so only
                // onTabReselected fires and the loop ends.
                viewPager.currentItem = tab?.position!!
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                Log.d("onTabS", "onTabUnselected: ")
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                Log.d("onTabS", "onTabReselected: ")
            }
        })
        viewPager.registerOnPageChangeCallback(object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tabLayout.selectTab(tabLayout.getTabAt(position))
            }
        })
    }

    public fun showStickerBitmap(bitmap: Bitmap) {
        EditImageActivity.currentInstance.optionsLayout.visibility = View.INVISIBLE
        // The new sticker is placed by translating the sticker view's matrixHelper by its own
        // bounds' left and top.
        EditImageActivity.currentInstance.stickerView.addBitmapSticker(bitmap, false, false)
        EditImageActivity.currentInstance.stickerView.matrixHelper.translate(
            EditImageActivity.currentInstance.stickerView.matrixHelper.bounds().left,
            EditImageActivity.currentInstance.stickerView.matrixHelper.bounds().top
        )
        EditImageActivity.currentInstance.stickerView.invalidate()
        EditImageActivity.currentInstance.bottomViewPager.currentItem = 0
        EditImageActivity.currentInstance.bottomViewPager.visibility = View.VISIBLE
        EditImageActivity.currentInstance.bottomViewPager.setBackgroundResource(R.color.bar2color)
        EditImageActivity.currentInstance.bannerLayout.visibility = View.VISIBLE
        // The undo entry is recorded after the sticker is added and before this fragment is
        // removed.
        EditImageActivity.currentInstance.undoRedoManager.record(false, true, false)
        closeStickerFragment()
    }

    public fun showStickerLayout() {
        EditImageActivity.currentInstance.bannerLayout.visibility = View.VISIBLE
    }

    public fun hideStickerLayout() {
        // Hides the options layout and bottom pager and sets the activity's currentMode.
        EditImageActivity.currentInstance.currentMode = 1
        EditImageActivity.currentInstance.optionsLayout.visibility = View.INVISIBLE
        EditImageActivity.currentInstance.bottomViewPager.visibility = View.GONE
    }

    public fun closeStickerFragment() {
        try {
            // Looks the fragment up by tag on the activity's manager and removes it only while it
            // is visible. If anything throws, the activity's back handling runs instead.
            val manager = EditImageActivity.currentInstance.supportFragmentManager
            val editFragment = manager.findFragmentByTag("fragment_select_sticker_new")
            if (editFragment != null && editFragment.isVisible) {
                EditImageActivity.currentInstance.supportFragmentManager.beginTransaction()
                    .remove(editFragment).commit()
            }
        } catch (e: Exception) {
            EditImageActivity.currentInstance.onBackPressed();
        }
    }

    override fun onClick(v: View?) {
        // Next opens the gallery picker. Back shows the bottom pager and banner again, then closes
        // the picker.
        when (v?.id) {
            R.id.txtNext -> openImagePicker()
            R.id.imgBack -> {
                EditImageActivity.currentInstance.bottomViewPager.visibility = View.VISIBLE
                EditImageActivity.currentInstance.bannerLayout.visibility = View.VISIBLE
                closeStickerFragment()
            }
        }
    }


}
