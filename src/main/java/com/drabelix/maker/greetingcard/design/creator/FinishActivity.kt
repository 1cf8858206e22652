/*
 * Shows the finished card, read from a fixed file in the app's cache directory, and logs an entry
 * event for analytics. The back click goes to ActionClickListener and the save click goes to
 * ClickHandler.
 */
package com.drabelix.maker.greetingcard.design.creator

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.click.ActionClickListener
import app.click.ClickHandler
import app.listeners.AppUtils

class FinishActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    var bitmap: Bitmap? = null
    lateinit var imageView: ImageView
    lateinit var imageUri: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_finish)
        // onCreate only reads this path, so the image must already be written there before the
        // screen opens.
        imageUri = cacheDir.absolutePath + "/tempBMP"
        AppUtils.logAnalyticsEvent(this, "finish_screen_enter")
        imageView = findViewById(R.id.imgBackTheme)
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(
            ActionClickListener(this)
        )
        imageView.setImageURI(Uri.parse(imageUri))

        findViewById<RelativeLayout>(R.id.relativeSave).setOnClickListener(ClickHandler(this))
    }

}
