package com.drabelix.maker.greetingcard.design.creator.Activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.drabelix.maker.greetingcard.design.creator.R
import helpers.BannerAdLoader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import utils.AnalyticsTracker

/**
 * Shows one image full screen with home, category and share actions. The image comes either from a
 * fixed cache file or from the "imagePath" extra.
 */
class FullScreen : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen)

        // Load the banner ad
        val adContainer: LinearLayout = findViewById(R.id.ad_container_layout_id)
        val bannerAdLoader = BannerAdLoader(this)
        val adUnitId = resources.getString(R.string.admob_banner_main_id)
        bannerAdLoader.load(adContainer, adUnitId)

        // Retrieve the image path from the Intent
        val imagePath = intent.getStringExtra("imagePath")
        val isFromSave = intent.getBooleanExtra("isFromSave", false)
        // A missing extra makes imagePath null, and toString() then records the text "null".
        AnalyticsTracker.setScreenParam(imagePath.toString())
        AnalyticsTracker.logEvent(this,"full_screen_enter" )

        // When isFromSave is true, the "imagePath" extra is ignored. The image must already be
        // written to cacheDir/tempBMP.
        if (isFromSave) {
            // Load the temporary bitmap from the cache directory
            val bitmapPath = "${cacheDir.absolutePath}/tempBMP"
            findViewById<ImageView>(R.id.imgSticker).setImageURI(Uri.parse(bitmapPath))
        } else {
            Glide.with(this).load(imagePath).into(findViewById<ImageView>(R.id.imgSticker))
        }

        // Back button click listener
        findViewById<View>(R.id.imgBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<View>(R.id.img1).setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            startActivity(intent)
            // finishAffinity also closes the activities below this one in the task, so Back from
            // HomeActivity does not return here.
            finishAffinity()
        }
        findViewById<View>(R.id.img2).setOnClickListener {
            // Close the existing Category instance
            Category.holder.getInstance()?.finish()
            // Start the new Category activity
            val intent = Intent(this, Category::class.java).putExtra("pos",2)
            startActivity(intent)
            finish()  // Close the current activity
        }


        // Nothing is shared unless the drawable is a loaded BitmapDrawable. saveBitmap must run
        // first because shareImage reads the same fixed file.
        findViewById<View>(R.id.img3).setOnClickListener {
            // Get the bitmap from the ImageView
            val bitmap =
                (findViewById<ImageView>(R.id.imgSticker).drawable as? BitmapDrawable)?.bitmap
                    ?: return@setOnClickListener

            // Save the bitmap
            saveBitmap(bitmap)

            // Share the image
            shareImage(packageName, false)
        }

    }

    /**
     * Writes filesDir/Images/SP_Invitation.png. shareImage rebuilds this exact path, so both must
     * change together.
     */
    private fun saveBitmap(mBitmap: Bitmap): Uri {
        val mFolder = File(filesDir, "Images")
        if (!mFolder.exists()) {
            mFolder.mkdirs()
        }

        // Fixed file name, overwritten on every save
        val file = File(mFolder, "SP_Invitation" + ".png")

        var fos: FileOutputStream? = null
        try {
            if (!file.exists()) {
                file.createNewFile() // Create a new file if it doesn't exist
            }
            fos = FileOutputStream(file)
        } catch (e: IOException) {
            e.printStackTrace()
            return Uri.fromFile(file)
        }

        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos?.close()
        return Uri.fromFile(file)
    }

    /**
     * Shares the saved image together with the invitation message.
     *
     * @param chk If true, share through Gmail; otherwise let the user pick the app
     */
    private fun shareImage(packageName: String, chk: Boolean) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_SUBJECT, "")
        val Msg = "\n            " +
                "\nI would love to invite you to my special event. This invitation card is designed via\n" +
                "\n" +
                "https://play.google.com/store/apps/details?id=com.drabelix.maker.greetingcard.design.creator" +
                "\n" +
                "            You could also try this app for designing catchy invitation card.\n" +
                "\n" +
                "            "
        val message= Msg.trimIndent()
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
        intent.putExtra(Intent.EXTRA_SUBJECT, "Special invitation for")
        intent.putExtra(Intent.EXTRA_TEXT, message)
        // The authority packageName + ".provider" must match a declared FileProvider covering
        // files/Images, or getUriForFile throws IllegalArgumentException before the try below.
        intent.putExtra(
            Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(
                this, packageName + ".provider",
                File(filesDir.toString() + "/Images/SP_Invitation.png")
            )
        )
        if (chk) {
            intent.setPackage("com.google.android.gm")
        }

        intent.type = "message/rfc822"

        // setFlags replaces earlier flags. The grants let the receiver read the content Uri, which
        // startActivity copies from EXTRA_STREAM into ClipData.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {

            // If no app accepts the intent, or Gmail is requested but absent,
            // ActivityNotFoundException lands here and is only logged.
            startActivity(intent)
        } catch (e: Exception) {
            Log.d("TAG", "shareImageToPackage: ${e.message}")

        }
    }

    /**
     * Back, including imgBack, reopens Category with pos 2, the same as img2.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Category.holder.getInstance()?.finish()
        startActivity(Intent(this, Category::class.java).putExtra("pos",2))
        finish()
    }
}
