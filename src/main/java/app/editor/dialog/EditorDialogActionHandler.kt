package app.editor.dialog

import ads.AdManager
import ads.AdOptions
import ads.InterstitialAdManager
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.dialog.DialogResultListener
import app.error.ErrorCode
import com.drabelix.maker.greetingcard.design.creator.EditorActivity
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import templates.TemplateAdapter
import templates.ads.TemplateAdsAdapter
import templates.list.TemplateListAdapter

/**
 * One callback object shared by several owners. [kind] records which
 * constructor built it and therefore what [owner] and [payload] hold.
 */
class EditorDialogActionHandler private constructor(
    private val kind: Int,
    private val owner: Any,
    private val payload: Any,
) : AdManager.WatermarkListener, DialogResultListener, InterstitialAdManager.ShowResultListener {

    /**
     * Kinds 2, 3 and 4 differ only in the adapter type whose context starts the intent.
     */
    constructor(owner: ErrorReporter, payload: Map<String, Int>) : this(0, owner, payload)

    constructor(owner: EditorActivity, payload: AlertDialog) : this(1, owner, payload)

    constructor(owner: TemplateListAdapter, payload: Intent) : this(2, owner, payload)

    constructor(owner: TemplateAdsAdapter, payload: Intent) : this(3, owner, payload)

    constructor(owner: TemplateAdapter, payload: Intent) : this(4, owner, payload)

    /**
     * Valid only for kind 1. The casts below throw for any other kind.
     */
    override fun onWatermarkDecision(removed: Boolean) {
        val activity = owner as EditorActivity
        val dialog = payload as AlertDialog
        if (removed) {
            activity.removeWatermarkImage.clearAnimation()
            activity.removeWatermarkImage.setVisibility(View.GONE)
            activity.removeWatermarkText.clearAnimation()
            activity.removeWatermarkText.setVisibility(View.GONE)
            activity.watermarkHandler().removeCallbacks(activity.hideWatermarkTask())
            // This flag is set before the checks below. So when the watermark is removed, both
            // watermark views end GONE whether or not the app is purchased.
            activity.isEditing = true

            val options = AdOptions.getInstance(activity)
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

        // Clears the selection before the capture runs.
        activity.stickerView?.selectedSticker = null
        activity.backgroundBitmap = activity.captureScreenshot(activity.linearViewHoldingInvitationView, false)
        if (activity.backgroundBitmap != null) {
            // Cache the captured card as a JPEG before continuing.
            try {
                // Each capture overwrites the same cache file at JPEG quality 75. A write failure
                // is only printed, and the bitmap is still passed to saveBitmap.
                val stream = FileOutputStream(File(activity.cacheDir, "tempBMP"))
                activity.backgroundBitmap!!.compress(Bitmap.CompressFormat.JPEG, 75, stream)
                stream.flush()
                stream.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // Here the save runs before the controls reset and the dialog closes, and only when
            // the capture produced a bitmap.
            activity.saveBitmap(activity.backgroundBitmap!!)
            activity.resetBottomControls()
            dialog.dismiss()
        }
        // Closes the dialog even when the capture returned null.
        dialog.dismiss()
    }

    @Suppress("UNCHECKED_CAST")
    override fun execute(): Any? {
        // Records one entry per map key, passing the value and key under INVALID_PAYLOD. An empty
        // map records nothing.
        val reporter = owner as ErrorReporter
        val counts = payload as Map<String, Int>
        for (entry in counts.entries) {
            reporter.logger.record(entry.value, ErrorCode.INVALID_PAYLOD, entry.key)
        }
        return null
    }

    override fun onResult(shown: Boolean) {
        when (kind) {
            2 -> {
                val adapter = owner as TemplateListAdapter
                val intent = payload as Intent
                if (shown) {
                    // The adapter's context must be an AppCompatActivity, or this cast throws. The
                    // count is reset only when the ad was shown.
                    AdOptions.getInstance(adapter.context as AppCompatActivity)?.setActionCount(0)
                }
                adapter.context.startActivity(intent)
            }
            3 -> {
                val adapter = owner as TemplateAdsAdapter
                val intent = payload as Intent
                if (shown) {
                    AdOptions.getInstance(adapter.context as AppCompatActivity)?.setActionCount(0)
                }
                adapter.context.startActivity(intent)
            }
            else -> {
                // Kind 4 lands here. Any kind other than 2, 3 or 4 fails this cast.
                val templateAdapter = owner as TemplateAdapter
                val intent = payload as Intent
                if (shown) {
                    AdOptions.getInstance(templateAdapter.context as AppCompatActivity)?.setActionCount(0)
                }
                templateAdapter.context.startActivity(intent)
            }
        }
    }
}
