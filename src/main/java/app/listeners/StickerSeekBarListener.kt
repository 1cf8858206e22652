/*
 * Scales the editor's current sticker from a seek bar. Only changes made by the user act, and
 * touching the bar first calls EditorActivity.updateSticker.
 */
package app.listeners

import android.widget.SeekBar
import com.drabelix.maker.greetingcard.design.creator.EditorActivity

class StickerSeekBarListener(private val editor: EditorActivity) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // The progress maps linearly to a factor of up to 4 with a floor of 1. Progress 50
            // gives 2.0, while progress 10 gives 0.4 and is raised to 1.
            var scale = 4 * (progress / 100.0f)
            if (scale < 1f) {
                scale = 1f
            }
            editor.stickerView!!.scaleSticker(editor.stickerView!!.currentSticker, scale)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        EditorActivity.updateSticker(
            editor,
            false,
            false,
            null,
            null,
            null,
            null,
            null,
            124
        )
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
