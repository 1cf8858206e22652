/*
 * Serves as the listener for a watermark-removal decision and for an interstitial ad result. One
 * object holds an owner and a payload, and their types depend on which constructor built it. The
 * watermark path hides the watermark views and captures the card view as a bitmap. It then caches
 * that bitmap as a JPEG, saves it, resets the bottom controls and closes the dialog. The ad path
 * resets the user action count when an ad was shown, then launches the stored intent.
 */
package app.editor.dialog

import ads.AdManager
import ads.AdPreferences
import ads.InterstitialAdManager
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.drabelix.maker.greetingcard.design.creator.EditorActivity
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * One callback object shared by several owners. [kind] records which
 * constructor built it and therefore what [owner] and [payload] hold.
 */
class EditorDialogActionHandler private constructor(
    private val kind: Int,
    private val owner: Any,
    private val payload: Any,
) : AdManager.WatermarkListener, InterstitialAdManager.ShowResultListener {

    /**
     * Kind 1 pairs an editor activity with its dialog, and only onWatermarkDecision uses this
     * pairing.
     */
    constructor(owner: EditorActivity, payload: AlertDialog) : this(1, owner, payload)

    /**
     * Kinds 2, 3 and 4 each pair a template adapter from a different package with the intent that
     * onResult launches.
     */
    constructor(owner: template.TemplateAdapter, payload: Intent) : this(2, owner, payload)

    constructor(owner: app.ads.TemplateAdapter, payload: Intent) : this(3, owner, payload)

    constructor(owner: app.template.TemplateAdapter, payload: Intent) : this(4, owner, payload)

    /**
     * This callback casts owner and payload without checking kind, so it must only reach a handler
     * built with the editor constructor, or the casts throw ClassCastException.
     */
    override fun onWatermarkDecision(removed: Boolean) {
        val activity = owner as EditorActivity
        val dialog = payload as AlertDialog
        // When removed is false, the view changes are skipped and the code goes straight to the
        // capture and save below.
        if (removed) {
            activity.removeWatermarkImage.clearAnimation()
            activity.removeWatermarkImage.setVisibility(View.GONE)
            activity.removeWatermarkText.clearAnimation()
            activity.removeWatermarkText.setVisibility(View.GONE)
            // Cancelling the pending hide task stops it from running later and changing the
            // visibility again.
            activity.watermarkHandler().removeCallbacks(activity.hideWatermarkTask())
            activity.isEditing = true

            val options = AdPreferences.getInstance(activity)
            if (options.isAppPurchased()) {
                activity.watermarkHandler().removeCallbacks(activity.hideWatermarkTask())
                activity.removeWatermarkText.clearAnimation()
                activity.removeWatermarkImage.clearAnimation()
                activity.removeWatermarkText.setVisibility(View.GONE)
                activity.removeWatermarkImage.setVisibility(View.GONE)
            } else if (activity.isEditing) {
                activity.watermarkHandler().removeCallbacks(activity.hideWatermarkTask())
                activity.removeWatermarkText.clearAnimation()
                activity.removeWatermarkImage.clearAnimation()
                activity.removeWatermarkText.setVisibility(View.GONE)
                activity.removeWatermarkImage.setVisibility(View.GONE)
            } else {
                activity.watermarkHandler().removeCallbacks(activity.hideWatermarkTask())
                activity.removeWatermarkText.clearAnimation()
                activity.removeWatermarkImage.clearAnimation()
                activity.removeWatermarkText.setVisibility(View.GONE)
                activity.removeWatermarkImage.setVisibility(View.VISIBLE)
            }
        }

        activity.stickerView?.selectedSticker = null
        // If the capture returns null, nothing is cached or saved, and only the final dismiss
        // runs.
        activity.backgroundBitmap = activity.captureScreenshot(activity.linearViewHoldingInvitationView, false)
        if (activity.backgroundBitmap != null) {
            // Cache the captured card as a JPEG before continuing.
            try {
                // The use block closes the stream even if compress throws. The fixed file name
                // means each capture overwrites the last one, and 75 is the JPEG quality on a
                // 0–100 scale.
                FileOutputStream(File(activity.cacheDir, "tempBMP")).use { stream ->
                    activity.backgroundBitmap!!.compress(Bitmap.CompressFormat.JPEG, 75, stream)
                    stream.flush()
                }
            } catch (e: FileNotFoundException) {
                // Write failures are only logged, and saving still goes ahead with the in-memory
                // bitmap.
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // saveBitmap gets the in-memory bitmap, not the cached file.
            activity.saveBitmap(activity.backgroundBitmap!!)
            activity.resetBottomControls()
            dialog.dismiss()
        }
        // This runs whether or not the capture succeeded, so the dialog always closes.
        dialog.dismiss()
    }

    /**
     * Kinds 2 and 3 have their own branches, and every other kind falls to the else branch and is
     * cast as the app.template adapter.
     */
    override fun onResult(shown: Boolean) {
        when (kind) {
            2 -> {
                val adapter = owner as template.TemplateAdapter
                val intent = payload as Intent
                if (shown) {
                    // This cast needs the adapter's context to be an AppCompatActivity, and it
                    // resets the action count to 0 only when the ad was actually shown.
                    AdPreferences.getInstance(adapter.context as AppCompatActivity).setUserActionCount(0)
                }
                // The intent starts whether or not an ad was shown, so a missing ad never blocks
                // navigation.
                adapter.context.startActivity(intent)
            }
            3 -> {
                val adapter = owner as app.ads.TemplateAdapter
                val intent = payload as Intent
                if (shown) {
                    AdPreferences.getInstance(adapter.context as AppCompatActivity).setUserActionCount(0)
                }
                adapter.context.startActivity(intent)
            }
            else -> {
                val templateAdapter = owner as app.template.TemplateAdapter
                val intent = payload as Intent
                if (shown) {
                    AdPreferences.getInstance(templateAdapter.context as AppCompatActivity).setUserActionCount(0)
                }
                templateAdapter.context.startActivity(intent)
            }
        }
    }
}
