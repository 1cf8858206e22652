/*
 * Lists neon fonts loaded from app assets. Each label shows the file name in its own typeface,
 * gets the item's shader through `ShaderLayoutListener` after layout, and sends taps to
 * `DialogClickListener`.
 */
package app.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.FontSelectionListener
import app.listeners.DialogClickListener
import app.model.ColorItem
import com.drabelix.maker.greetingcard.design.creator.R

/**
 * Each `ColorItem` supplies the font file name and the shader that paints its label.
 */
class NeonFontAdapter(
    val fontFamilyModelDataList: List<ColorItem>,
    val context: Context,
    @JvmField val listener: FontSelectionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class NeonFontViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.txtFontFamily)
    }

    override fun getItemCount(): Int = fontFamilyModelDataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.font_neon_items, parent, false)
        return NeonFontViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as NeonFontViewHolder

        // label shows the font file name without its extension
        val fullName = fontFamilyModelDataList[viewHolder.getAdapterPosition()].name
        // Only the text before the first dot is kept. For example, "Neon.Glow.ttf" shows as
        // "Neon".
        val parts = fullName.split(".")
        viewHolder.label.text = parts[0]

        // The font file must be under assets/font/ with exactly the item's name. A missing file
        // makes `createFromAsset` throw.
        viewHolder.label.typeface =
            Typeface.createFromAsset(context.assets, "font/${fontFamilyModelDataList[viewHolder.getAdapterPosition()].name}")

        // shader
        viewHolder.label.addOnLayoutChangeListener(ShaderLayoutListener(this, viewHolder))

        // click
        viewHolder.itemView.setOnClickListener(DialogClickListener(this, viewHolder))
    }
}
