/*
 * Drives the alpha of the editor's top background image from a seek bar and, when a drag begins,
 * calls updateSticker with the background-colour flag set.
 */
package app.listeners

import android.widget.SeekBar
import com.drabelix.maker.greetingcard.design.creator.EditorActivity

class BackgroundAlphaListener(private val activity: EditorActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress 0 to 100 becomes alpha 0 to 1, so progress 40 gives 0.4.
        val alpha = progress.toFloat() / 100.0f * 1.0f
        activity.imgBackThemeTop.alpha = alpha
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        seekBar!!.progress
        activity.updateSticker(false, false, isFromBgColor = true)
    }
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
