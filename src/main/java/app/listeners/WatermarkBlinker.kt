/*
 * Runnable that alternates the editor's watermark image and text, using a shared counter to choose
 * which one to show and reposting itself on the activity's watermark handler.
 */
package app.listeners

import android.view.View
import android.view.animation.AnimationUtils
import com.drabelix.maker.greetingcard.design.creator.EditorActivity
import com.drabelix.maker.greetingcard.design.creator.R
import kotlin.jvm.internal.Ref.IntRef

// Alternates the remove-watermark image and text, rescheduling itself every two seconds.
class WatermarkBlinker(
    val state: IntRef,
    val activity: EditorActivity,
) : Runnable {
    override fun run() {
        // Even counts show the bouncing image and hide the text, and odd counts do the reverse:
        // counts 0, 1 and 2 give image, text and image.
        if (state.element % 2 == 0) {
            activity.removeWatermarkImage.visibility = View.VISIBLE
            activity.removeWatermarkImage
                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce_animation))
            activity.removeWatermarkText.clearAnimation()
            activity.removeWatermarkText.visibility = View.GONE
        } else {
            activity.removeWatermarkText.visibility = View.VISIBLE
            activity.removeWatermarkText
                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce_animation))
            activity.removeWatermarkImage.clearAnimation()
            activity.removeWatermarkImage.visibility = View.GONE
        }
        // The IntRef is shared by reference, so the count persists across runs. Because every run
        // reposts itself, the blinking continues until the callback is removed from the handler.
        state.element++
        activity.watermarkHandler().postDelayed(this, 2000)
    }
}
