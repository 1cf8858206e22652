/*
 * Shows each font's name rendered in that font, and sends taps to `ColorItemClickListener` with
 * the row's index.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.FontSelectionListener
import app.listeners.ColorItemClickListener
import app.model.FontItem
import com.drabelix.maker.greetingcard.design.creator.R

class FontAdapter(
    val fonts: List<FontItem>,
    @JvmField val listener: FontSelectionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class FontViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.txtFontFamily)
    }

    override fun getItemCount(): Int = fonts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.font_items, parent, false)
        return FontViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as FontViewHolder

        // The bind position captured here is stored in the click listener. If rows move without
        // being bound again, the listener keeps the old index.
        if (position >= 0) {
            viewHolder.label.text = fonts[position].name
            viewHolder.itemView.setOnClickListener(ColorItemClickListener(this@FontAdapter, position))
            viewHolder.label.typeface = fonts[position].typeface
        }
    }
}
