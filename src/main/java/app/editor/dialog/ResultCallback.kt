/*
 * Serves two ad listeners from one object whose owner and argument pair is set by the constructor
 * used. Built from a picker fragment and a path, only onResult may run; built from an editor
 * activity and a dialog, only onRemoveWatermark may run, because the other method's casts would
 * throw.
 */
package app.editor.dialog

import android.app.Activity
import android.content.Intent
import android.view.View
import app.adapter.ImagePickerFragment
import ads.AdPreferences
import ads.InterstitialAdManager
import ads.RewardedAdManager
import com.drabelix.maker.greetingcard.design.creator.EditorActivity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.listeners.AppUtils

class ResultCallback private constructor(val owner: Any, val argument: Any) :
    RewardedAdManager.OnAdFinished,
    InterstitialAdManager.ShowResultListener {

    constructor(activity: EditorActivity, dialog: AlertDialog) : this(activity as Any, dialog as Any)

    constructor(fragment: ImagePickerFragment, path: String) : this(fragment as Any, path as Any)

    override fun onResult(success: Boolean) {
        val fragment = owner as ImagePickerFragment
        val path = argument as String
        if (success) {
            AdPreferences.getInstance(fragment.context as AppCompatActivity)
                ?.setUserActionCount(0)
        }

        // The path goes back to the launching activity as bgImagePath with RESULT_OK, whatever the
        // ad outcome.
        val resultIntent = Intent()
        resultIntent.putExtra("bgImagePath", path)
        fragment.activity.setResult(Activity.RESULT_OK, resultIntent)
        fragment.activity.finish()
    }


    override fun onRemoveWatermark(rewarded: Boolean) {
        val activity = owner as EditorActivity
        val dialog = argument as AlertDialog
        if (rewarded) {
            activity.removeWatermarkImage.clearAnimation()
            activity.removeWatermarkImage.visibility = View.GONE
            activity.removeWatermarkText.clearAnimation()
            activity.removeWatermarkText.visibility = View.GONE
            AppUtils.logMessage("True")
            // Cancels any pending post of the watermark runnable on the activity's handler.
            activity.getHandler().removeCallbacks(activity.getWatermarkRunnable())
            activity.isEditing = true
        }
        // The dialog closes whether or not the reward was earned.
        dialog.dismiss()
    }

}
