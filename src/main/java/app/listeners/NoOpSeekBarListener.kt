/*
 * All three seek bar callbacks are empty, so attaching this listener makes progress and touch
 * events do nothing.
 */
package app.listeners

import android.widget.SeekBar

class NoOpSeekBarListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
