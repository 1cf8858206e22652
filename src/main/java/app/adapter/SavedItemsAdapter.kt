/*
 * Shows saved images with a selection checkmark and keeps `selectedCount` as the number of
 * selected items. Taps and long presses go to separate listener classes, and `toggleSelectAll`
 * switches between all-selected and none-selected, then reports the count to `SavedItemsListener`.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.SavedItemsListener
import app.listeners.AppUtils
import app.listeners.ActionClickListener
import app.model.SavedItem
import com.bumptech.glide.Glide
import com.drabelix.maker.greetingcard.design.creator.R

class SavedItemsAdapter(
    @JvmField val items: MutableList<SavedItem>,
    @JvmField val context: Context,
    @JvmField val listener: SavedItemsListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Has to equal the number of items whose `selected` flag is true. The toggle below and the
     * deletion reset both depend on this.
     */
    @JvmField var selectedCount = 0

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.save_items, parent, false)
        return SavedViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SavedViewHolder
        val path = items[viewHolder.getAdapterPosition()].path

        // A failed image load is ignored, and the row is still bound.
        try {
            Glide.with(context)
                .load(path)
                .into(viewHolder.image)
        } catch (_: Exception) {}

        // The checkmark follows the item's flag on every bind, so a recycled view never shows the
        // state of an earlier item.
        if (items[viewHolder.getAdapterPosition()].selected) {
            viewHolder.checkmark.visibility = View.VISIBLE
        } else {
            viewHolder.checkmark.visibility = View.GONE
        }
        viewHolder.itemView.setOnClickListener(ActionClickListener(this, viewHolder, path))

        viewHolder.itemView.setOnLongClickListener(SelectionLongClickListener(this, viewHolder))
    }

    fun toggleSelectAll(fromUser: Boolean) {

        // Any count below the list size selects everything. Only a full selection is cleared.
        // Example: with 5 items and 2 selected, everything becomes selected (count 5), and the
        // next call clears it (count 0). An empty list takes the clearing branch.
        if (items.size != selectedCount) {
            items.forEach { it.selected = true }
            selectedCount = items.size
        } else {
            items.forEach { it.selected = false }
            selectedCount = 0
        }
        try {
            notifyDataSetChanged()
        } catch (ex: Exception) {
            AppUtils.showToast(context, "Something went wrong, But Don't Worry ")
        }
        // The listener gets the new count and whether the user started the change.
        listener.onSelectionChanged(selectedCount, fromUser)
    }

    /** The select-all icon: the toggle above (the icon shows only while some items are selected). */
    fun setAllSelected(selected: Boolean) {
        // The argument is passed on as `fromUser`, so whether items end up selected or cleared
        // depends on `selectedCount`, not on this value.
        toggleSelectAll(selected)
    }

    inner class SavedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imgSticker)
        @JvmField val checkmark: ImageView = view.findViewById(R.id.imgSelection)
    }
}
