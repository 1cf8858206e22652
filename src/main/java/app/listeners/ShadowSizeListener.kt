/*
 * Converts seek bar progress into a shadow blur radius of up to 20 for the selected text sticker,
 * keeping its offsets and colour. Starting a drag first calls editor.updateSticker(false, false).
 */
package app.listeners

import android.widget.SeekBar
import com.drabelix.maker.greetingcard.design.creator.EditorActivity
import stickers.TextSticker

class ShadowSizeListener(val editor: EditorActivity) : SeekBar.OnSeekBarChangeListener {
    var size = 0f

    override fun onProgressChanged(seekBar : SeekBar, progress : Int, fromUser : Boolean) {
        // Progress 25 gives 5.0 and progress 100 gives 20.0.
        size = (progress.toFloat() / 100) * 20 // Scale to a radius of up to 20
        // Paint removes its shadow layer when the radius is 0, so progress 0 maps to 0.5 instead.
        if (progress == 0) size = 0.5f // Minimum size

        // Apply shadow only if the change was user-initiated
        if (fromUser) {
            val sticker = editor.stickerView?.currentSticker
            if (sticker is TextSticker) {
                sticker.setShadow(sticker.shadowDx, sticker.shadowDy, size, sticker.shadowColor)
                editor.stickerView!!.invalidate() // Redraw
            }
        }
    }

    override fun onStartTrackingTouch(seekBar : SeekBar) {
        editor.updateSticker(false, false)
    }

    override fun onStopTrackingTouch(seekBar : SeekBar) {}
}
