/*
 * Lets the user choose a sticker, either from tabs and ViewPager2 pages backed by the fragments
 * list or by picking an image from the gallery. onCreate starts the stickers request at once with
 * the app token and gives the reply to a StickerResponseCallback bound to this activity;
 * StickerTabListener and StickerPageCallback get the activity too. The screen ends with
 * RESULT_CANCELED from back or the back arrow. It ends with RESULT_OK only when an image is
 * picked, with the Uri string under imageUri.
 */
package com.drabelix.maker.greetingcard.design.creator

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.adapter.FragmentsAdapter
import app.favourite.BackgroundSubFragment
import app.listeners.AppUtils
import app.listeners.StickerPageCallback
import app.listeners.StickerResponseCallback
import app.listeners.StickerTabListener
import com.google.android.material.tabs.TabLayout
import db.ApiClientHolder
import db.FavouriteApi
import androidx.appcompat.app.AppCompatActivity
import ads.BannerAdLoader

class SelectStickerActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var viewPager: ViewPager2
    lateinit var tabLayout: TabLayout
    lateinit var pagerAdapter: FragmentsAdapter
    lateinit var txtNext: TextView
    lateinit var imgBack: ImageView
    /**
     * Set only through setInlfate; reading it before that call throws, because it is lateinit.
     */
    lateinit var inflatedView: View
    var items: ArrayList<BackgroundSubFragment> = ArrayList()

    /**
     * This is the list instance handed to the FragmentsAdapter in onCreate.
     */
    var fragments: MutableList<Fragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_sticker)
        val container = findViewById<LinearLayout>(R.id.ad_container_layout_id)
        BannerAdLoader(this).loadBanner(container)
        txtNext = findViewById(R.id.txtNext)
        imgBack = findViewById(R.id.imgBack)

        val apiService = ApiClientHolder.getInstance().create(FavouriteApi::class.java)
        val token = resources.getString(R.string.token)
        val call = apiService.getStickers(token)
        // The request is sent before the pager and tabs are looked up; enqueue does not block, so
        // onCreate carries on while it runs.
        call.enqueue(StickerResponseCallback(this))
        txtNext.setOnClickListener(this)
        imgBack.setOnClickListener(this)
        viewPager = findViewById(R.id.viewPager)
        pagerAdapter = FragmentsAdapter(supportFragmentManager, lifecycle, fragments)
        viewPager.setAdapter(pagerAdapter)
        tabLayout = findViewById(R.id.tabLayout)
        tabLayout.addOnTabSelectedListener(StickerTabListener(this))

        viewPager.registerOnPageChangeCallback(StickerPageCallback(this))

        AppUtils.logAnalyticsEvent(this, "select_sticker_screen_enter")
    }

    /**
     * The back key behaves like the back arrow: RESULT_CANCELED, then finish, with no transition.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun setInlfate(inflate: View) {
        this.inflatedView = inflate
    }

    override fun onClick(v: View?) {
        val id = v?.getId()
        // Both launch attempts use request code 9981, the only code onActivityResult acts on. If
        // both throw, only stack traces are printed.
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
        // A cancelled pick, another request code or missing data leaves the screen open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9981) {
                if (data != null && data.data != null) {
                    val selectedImage = data.data!!
                    val intent = Intent()
                    // The key here is imageUri, not imageUriBackground as on the background
                    // screen, so callers of the two screens read different extras.
                    intent.putExtra("imageUri", selectedImage.toString())
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
    }
}
