/*
 * Binds a list of category names to chip rows and leaves click handling to ActionClickListener,
 * which receives the adapter and the holder.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.maker.greetingcard.design.creator.ActionClickListener
import com.drabelix.maker.greetingcard.design.creator.R

/** A row of category name chips; a tap reports the chip's position. */
class CategoryTabAdapter(@JvmField val listener: CategoryClickListener) :
    RecyclerView.Adapter<CategoryTabAdapter.CategoryViewHolder>() {

    interface CategoryClickListener {
        fun onCategoryClick(position: Int)
    }

    /**
     * Replacing this list does not notify the adapter, so the caller must call a notify method
     * afterwards or the chips stay as they were.
     */
    var categories: List<String> = emptyList()

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.txtCategoryChip)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
        CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category_chip, parent, false))

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.title.text = categories[position]
        // A new listener is set on every bind, replacing the one a recycled row held.
        holder.itemView.setOnClickListener(ActionClickListener(this, holder))
    }

    override fun getItemCount(): Int = categories.size
}
