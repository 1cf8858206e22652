/*
 * Reacts to the result of an interstitial ad for two kinds of caller. For the editor caller, it
 * first records an action count of 1 if the ad was shown. It then sets the watermark views from
 * the purchase and editing state and swaps in the no-close watermark image. Next it captures the
 * card, caches it as a JPEG, resets the controls, closes the dialog and saves the bitmap. For the
 * host caller, it resets the action count to 0 if the ad was shown and then starts the stored
 * intent.
 */
package app.editor.dialog

import ads.AdPreferences
import ads.InterstitialAdManager
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.adapter.ActivityHost
import com.drabelix.maker.greetingcard.design.creator.EditorActivity
import com.drabelix.maker.greetingcard.design.creator.R
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * One callback object shared by several owners. [kind] records which
 * constructor built it and therefore what [owner] and [payload] hold.
 */
class EditorDialogHandler private constructor(
    private val kind: Int,
    private val owner: Any,
    private val payload: Any,
) : InterstitialAdManager.ShowResultListener {

    /**
     * Kind 2 means an editor activity and its dialog, 3 a host and an intent.
     */
    constructor(owner: EditorActivity, payload: AlertDialog) : this(2, owner, payload)

    /**
     * Kind 3 pairs a host, whose context must be an AppCompatActivity, with the intent to launch.
     */
    constructor(owner: ActivityHost, payload: Intent) : this(3, owner, payload)

    override fun onResult(shown: Boolean) {
        when (kind) {
            2 -> {
                val activity = owner as EditorActivity
                val dialog = payload as AlertDialog
                if (shown) {
                    // This goes through the activity's own ad options rather than
                    // AdPreferences.getInstance.
                    activity.adOptions().setActionCount(1)
                }
                val options = AdPreferences.getInstance(activity)
                // A purchase or an editing session hides both views. Otherwise only the image
                // stays visible and the text is hidden.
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
                    // Cancelling the hide task keeps it from overriding the visibility set just
                    // below.
                    activity.watermarkHandler().removeCallbacks(activity.hideWatermarkTask())
                    activity.removeWatermarkText.clearAnimation()
                    activity.removeWatermarkImage.clearAnimation()
                    activity.removeWatermarkText.setVisibility(View.GONE)
                    activity.removeWatermarkImage.setVisibility(View.VISIBLE)
                }
                // The drawable is replaced in every branch, including when the image is hidden.
                activity.removeWatermarkImage.setImageDrawable(
                    ContextCompat.getDrawable(activity, R.drawable.watermark_without_close)
                )
                activity.stickerView?.selectedSticker = null
                activity.backgroundBitmap = activity.captureScreenshot(activity.linearViewHoldingInvitationView, false)
                // If the capture returns null, nothing is cached or saved, the controls are not
                // reset and the dialog stays open.
                if (activity.backgroundBitmap != null) {
                    // Cache the captured card as a JPEG before continuing.
                    try {
                        FileOutputStream(File(activity.cacheDir, "tempBMP")).use { stream ->
                            activity.backgroundBitmap!!.compress(Bitmap.CompressFormat.JPEG, 75, stream)
                            stream.flush()
                        }
                    } catch (e: FileNotFoundException) {
                        // A failed cache write is only logged, and the steps below still run.
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    activity.resetBottomControls()
                    dialog.dismiss()
                    // The save happens after the dialog closes and uses the in-memory bitmap.
                    activity.saveBitmap(activity.backgroundBitmap!!)
                }
            }
            else -> {
                // Every kind other than 2 takes this branch and is cast as a host with an intent.
                val host = owner as ActivityHost
                val intent = payload as Intent
                if (shown) {
                    AdPreferences.getInstance(host.context as AppCompatActivity).setUserActionCount(0)
                }
                // The intent starts whether or not an ad was shown.
                host.context.startActivity(intent)
            }
        }
    }

}
