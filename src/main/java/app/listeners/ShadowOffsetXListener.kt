/*
 * Drives the horizontal shadow offset of the selected text sticker from a seek bar. Progress is
 * mapped around a midpoint of 50 to a signed offset, and the vertical offset, radius and colour
 * are kept as they are. Starting a drag first calls editor.updateSticker(false, false).
 */
package app.listeners

import android.widget.SeekBar
import com.drabelix.maker.greetingcard.design.creator.EditorActivity
import stickers.TextSticker

class ShadowOffsetXListener(val editor: EditorActivity) : SeekBar.OnSeekBarChangeListener {
    var offset = 0

    override fun onProgressChanged(seekBar : SeekBar, progress : Int, fromUser : Boolean) {
        // Progress 30 gives -20 and progress 80 gives 30. The value is stored even when the change
        // is programmatic.
        offset = progress - 50 // Assume center (50) is 0

        // Apply shadow only if the change was user-initiated
        if (fromUser) {
            val sticker = editor.stickerView?.currentSticker
            // No shadow change happens when the sticker view is null or the current sticker is not
            // a TextSticker.
            if (sticker is TextSticker) {
                sticker.setShadow(offset, sticker.shadowDy, sticker.shadowRadius, sticker.shadowColor)
                editor.stickerView!!.invalidate() // Redraw
            }
        }
    }

    override fun onStartTrackingTouch(seekBar : SeekBar) {
        editor.updateSticker(false, false)
    }

    override fun onStopTrackingTouch(seekBar : SeekBar) {}
}
