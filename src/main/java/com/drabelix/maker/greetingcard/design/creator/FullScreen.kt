/*
 * Shows one image full screen under a banner ad. It reads an image path and a save flag from the
 * launching intent, logs an analytics event, and loads the image into imgSticker. The back icon
 * and three image buttons go to two listener types from app.listeners, each built with this
 * activity and an index. Pressing back opens Category with position 2 rather than only returning.
 */
package com.drabelix.maker.greetingcard.design.creator

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.listeners.AppUtils
import app.listeners.FullScreenClickListener
import app.listeners.FullScreenNavListener
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import ads.BannerAdLoader

class FullScreen : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen)

        BannerAdLoader(this).loadBanner(findViewById<LinearLayout>(R.id.ad_container_layout_id))


        val imagePath = intent.getStringExtra("imagePath")
        // The flag defaults to false when the extra is absent, so callers that pass only imagePath
        // take the Glide branch.
        val isFromSave = intent.getBooleanExtra("isFromSave", false)
        // If the extra is missing, imagePath is null and toString logs the text "null" instead of
        // throwing.
        AppUtils.logMessage(imagePath.toString())
        AppUtils.logAnalyticsEvent(this, "full_screen_enter")
        // After a save the image always comes from the fixed "tempBMP" file in the cache
        // directory, and the "imagePath" extra is ignored. Otherwise imagePath is loaded through
        // Glide into the same view.
        if (isFromSave) {
            // Convert String path to URI
            val tempPath = cacheDir.absolutePath + "/tempBMP"
            findViewById<ImageView>(R.id.imgSticker).setImageURI(Uri.parse(tempPath))
        } else {
            Glide.with(this).load(imagePath).into(findViewById<ImageView>(R.id.imgSticker))
        }
        // Two listener types each get index 0 and 1, so each of the four views is bound to a
        // different type-and-index pair.
        findViewById<View>(R.id.imgBack).setOnClickListener(FullScreenNavListener(this, 0))
        findViewById<View>(R.id.img1).setOnClickListener(FullScreenClickListener(this, 0))
        findViewById<View>(R.id.img2).setOnClickListener(FullScreenNavListener(this, 1))
        findViewById<View>(R.id.img3).setOnClickListener(FullScreenClickListener(this, 1))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The default back handling runs first; then Category is started with "pos" set to 2, and
        // finish ends this screen explicitly.
        startActivity(Intent(this, Category::class.java).putExtra("pos", 2))
        finish()
    }

    companion object {
        const val defaultIndex = 0
    }
}
