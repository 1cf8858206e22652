/*
 * Maps a seek bar to the shadow opacity of the selected text sticker. Progress becomes a fraction
 * from 0 to 1, which is stored on the sticker and folded into the shadow colour passed to the text
 * paint's shadow layer. Unlike the offset and size listeners, it sets the paint directly rather
 * than calling setShadow, and it also turns on anti-aliasing and fake bold.
 */
package app.listeners

import android.widget.SeekBar
import com.drabelix.maker.greetingcard.design.creator.EditorActivity
import stickers.TextSticker

class ShadowOpacityListener(val editor: EditorActivity) : SeekBar.OnSeekBarChangeListener {
    var opacity = 0f

    override fun onProgressChanged(seekBar : SeekBar, progress : Int, fromUser : Boolean) {
        // Progress 45 gives 0.45. The bar's maximum must be 100 for its end to reach full opacity.
        opacity = (progress.toFloat() / 100) * 1 // Scale to 0.0 to 1.0 opacity
        // Apply shadow only if the change was user-initiated
        if (fromUser) {
            val sticker = editor.stickerView?.currentSticker
            if (sticker is TextSticker) {
                sticker.textPaint.isAntiAlias = true
                sticker.textPaint.isFakeBoldText = true
                sticker.shadowOpacity = opacity
                // The radius, offsets and base colour come from the sticker, so only the alpha of
                // the shadow changes.
                sticker.textPaint.setShadowLayer(
                    sticker.shadowRadius,
                    sticker.shadowDx.toFloat(),
                    sticker.shadowDy.toFloat(),
                    sticker.colorWithOpacity(sticker.shadowColor, opacity)
                )
                editor.stickerView!!.invalidate() // Redraw
            }
        }
    }

    override fun onStartTrackingTouch(seekBar : SeekBar) {
        editor.updateSticker(false, false)
    }

    override fun onStopTrackingTouch(seekBar : SeekBar) {}
}
