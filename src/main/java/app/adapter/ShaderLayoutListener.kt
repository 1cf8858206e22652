/*
 * Applies a neon font item's shader to its label each time the label is laid out.
 */
package app.adapter

import android.graphics.Shader
import android.view.View
import android.widget.TextView

class ShaderLayoutListener(

    private val adapter: NeonFontAdapter,
    private val holder: NeonFontAdapter.NeonFontViewHolder

) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val textView = v as TextView
        // The shader is looked up by the holder's current position, so a recycled label picks up
        // the shader of the item it now shows.
        val shader: Shader = adapter.fontFamilyModelDataList[holder.getAdapterPosition()].shader
        textView.paint.shader = shader
    }
}
