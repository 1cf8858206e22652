/*
 * Shows a screen for choosing a card background: tabs and a ViewPager2 whose pages come from the
 * fragments list, with the list fetched by loadBackgrounds, which sends the backgrounds request
 * with the app token and hands the reply to a ThemeFetchCallback. The tab listener, the page
 * callback and the refresh button's listener each receive this activity. The caller gets
 * RESULT_CANCELED from the back key or the back arrow. It gets RESULT_OK only when a gallery image
 * is picked, with the image's Uri string under imageUriBackground.
 */
package com.drabelix.maker.greetingcard.design.creator

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.adapter.FragmentsAdapter
import app.click.ActionClickListener
import app.favourite.BackgroundSubFragment
import app.listeners.AppUtils
import app.listeners.BackgroundPageCallback
import app.listeners.BackgroundTabListener
import app.listeners.ThemeFetchCallback
import com.google.android.material.tabs.TabLayout
import db.ApiClientHolder
import db.FavouriteApi
import com.drabelix.maker.greetingcard.design.creator.BaseActivity
import ads.BannerAdLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectBackgroundActivity : BaseActivity(), View.OnClickListener {
    lateinit var viewPager: ViewPager2
    lateinit var tabLayout: TabLayout
    var pagerAdapter: FragmentsAdapter? = null
    /**
     * Set from the fragmentPosition extra in onCreate, and 0 when the extra is absent.
     */
    var fragmentPosition: Int = 0
    var backgrounds: ArrayList<BackgroundSubFragment> = ArrayList()
    lateinit var txtNext: TextView
    lateinit var imgBack: ImageView
    var isFromCategory = false
    var isFromEditor: Boolean = false
    lateinit var relativeNoInternet: RelativeLayout
    lateinit var txtBtnRefresh: TextView
    /**
     * This is the list instance handed to the FragmentsAdapter in onCreate.
     */
    var fragments: MutableList<Fragment> = ArrayList()


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_background)
            val container = findViewById<LinearLayout>(R.id.ad_container_layout_id)
            BannerAdLoader(this).loadBanner(container)
        fragmentPosition = intent.getIntExtra("fragmentPosition", DEFAULT_POSITION)
        isFromCategory = intent.getBooleanExtra("isFromCategory", false)
        AppUtils.logAnalyticsEvent(this, "select_bg_screen_enter")
        // The request is sent before any view is looked up; enqueue does not block, so onCreate
        // carries on while it is pending.
        isFromEditor = intent.getBooleanExtra("isFromEditor", false)
        // Fetch the background categories in a coroutine
        CoroutineScope(Dispatchers.IO).launch {
            loadBackgrounds(this@SelectBackgroundActivity)
        }
        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)
        txtNext = findViewById(R.id.txtNext)
        imgBack = findViewById(R.id.imgBack)
        // INVISIBLE rather than GONE keeps the Next button's space in the layout, so opening from
        // a category hides the gallery option without shifting the toolbar.
        if (this.isFromCategory) {
            txtNext.setVisibility(View.INVISIBLE)
        } else {
            txtNext.setVisibility(View.VISIBLE)
        }

        relativeNoInternet = findViewById(R.id.relativeNoInternet)
        txtBtnRefresh = findViewById(R.id.txtBtnRefresh)

        // The no-internet panel starts hidden.
        relativeNoInternet.setVisibility(View.GONE)

        txtNext.setOnClickListener(this)
        imgBack.setOnClickListener(this)

        pagerAdapter = FragmentsAdapter(supportFragmentManager, lifecycle, fragments)
        viewPager.setAdapter(pagerAdapter)

        tabLayout.addOnTabSelectedListener(BackgroundTabListener(this))
        viewPager.registerOnPageChangeCallback(BackgroundPageCallback(this))

        txtBtnRefresh.setOnClickListener(ActionClickListener(this))
    }

    /**
     * Returns RESULT_CANCELED to the caller, with a fade transition.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    override fun onClick(v: View?) {
        val id = v?.getId()
        // Both launch attempts use request code 9981, the only code onActivityResult acts on. If
        // both throw, only stack traces are printed and the screen stays open.
        if (id == R.id.txtNext) {
            // Pick an image from the gallery, falling back to a content chooser
            try {
                val photoPickerIntent = Intent(Intent.ACTION_PICK)
                photoPickerIntent.setType("image/*")
                startActivityForResult(photoPickerIntent, 9981)
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
                    photoPickerIntent.setType("image/*")
                    startActivityForResult(photoPickerIntent, 9981)
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
        } else if (id == R.id.imgBack) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, another request code or a result without a Uri leaves this screen
        // open; only a real Uri ends it with RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 9981 && data != null && data.data != null) {
            val selectedImage = data.data!!

            val intent = Intent()
            // The Uri is passed as text, so the caller parses it to use it as a Uri again.
            intent.putExtra("imageUriBackground", selectedImage.toString())
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    companion object {
        private const val DEFAULT_POSITION = 0

        /**
         * JvmStatic exposes it as a plain static method. It builds the FavouriteApi service, reads
         * the token string resource and enqueues the backgrounds call; what happens with the reply
         * is up to ThemeFetchCallback.
         */
        @JvmStatic
        fun loadBackgrounds(activity: SelectBackgroundActivity) {
            val apiService = ApiClientHolder.getInstance().create(FavouriteApi::class.java)
            val token = activity.resources.getString(R.string.token)
            val call = apiService.getBackgrounds(token)

            call.enqueue(ThemeFetchCallback(activity))
        }
    }
}
