/*
 * Applies seek bar opacity to the editor's selected sticker, using text opacity for text stickers
 * and general opacity otherwise, and calls updateSticker when a drag starts.
 */
package app.listeners

import android.widget.SeekBar
import com.drabelix.maker.greetingcard.design.creator.EditorActivity
import stickers.Sticker
import stickers.TextSticker

class EditorOpacityListener(private val activity: EditorActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Programmatic progress changes are ignored, so only user drags change the sticker.
        if (fromUser) {
            // Progress 0 to 100 maps to 0 to 255; progress 50 gives 127.5, which truncates to 127.
            val opacity = progress.toFloat() / 100.0f * 255.0f
            val sticker: Sticker? = activity.stickerView?.getCurrentSticker()
            if (sticker is TextSticker) {
                sticker.setTextOpacity(opacity.toInt())
                activity.stickerView!!.invalidate()
            } else {
                sticker?.setOpacity(opacity.toInt())
                activity.stickerView!!.invalidate()
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        activity.updateSticker(false, false)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
