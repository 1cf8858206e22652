package app.template

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.inflateView
import app.listeners.ClearAllYesListener
import app.model.Root
import app.model.Item
import com.airbnb.lottie.LottieAnimationView
import com.drabelix.maker.greetingcard.design.creator.R
import app.model.FavoriteItem
import globals.AppGlobals
import java.util.Locale

class CategoryAdapter(
    var categories: MutableList<Root>,
    var context: Context,
    var listener: TemplateAdapter.FavListener,
    var filters: MutableList<FavoriteItem>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    var filtered = mutableListOf<Root>()
    lateinit var templateAdapterChild: TemplateAdapter


    init {
        // filtered is the same list object as categories, not a copy, until a filter runs.
        this.filtered = categories
    }

    override fun getItemCount(): Int {
        return filtered.size
    }

    override fun getFilter(): Filter {
        return CategoryFilter()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CategoryHolder
        // Everything below runs only when the category has a non-null name.
        val category = filtered[holder.absoluteAdapterPosition]
        category.name?.let { categoryName ->
            holder.title.text = categoryName
            if (category.isNew) {
                holder.newBadge.visibility = View.VISIBLE
            } else {
                holder.newBadge.visibility = View.INVISIBLE
            }
            holder.selectAll.visibility = View.INVISIBLE
            holder.selectAll.setOnClickListener(ClearAllYesListener(this,holder))
            val itemList = mutableListOf<Item>()
            // thumbnails must be non-null here. An item is kept only if its backgroundImage, read
            // as an Int, equals a favorite's id. A null backgroundImage never matches, and
            // non-numeric text makes toInt throw.
            category.thumbnails!!.forEach { item ->
                var validationSuccess = filters.any { it.id == item.backgroundImage?.toInt() }
                if (validationSuccess) {
                    itemList.add(
                        Item(
                            item.backgroundImage,
                            item.categoryId,
                            item.thumbnail,
                            item.thumbnailId,
                            item.details,
                            true,
                            holder.absoluteAdapterPosition > 3
                        )
                    )
                }
            }
            // Each bind builds a new child adapter, so this field holds only the adapter of the
            // most recently bound row.
            templateAdapterChild = TemplateAdapter(itemList, context, categoryName, listener)
            holder.childList.layoutManager = LinearLayoutManager(
                holder.itemView.context, RecyclerView.HORIZONTAL, false
            )
            holder.childList.adapter = templateAdapterChild
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryHolder(parent.inflateView(R.layout.item_template_main))
    }

    inner class CategoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = itemView.findViewById(R.id.txtCategoryTitle)
        val newBadge: LottieAnimationView = itemView.findViewById(R.id.txtIsNew)
        val selectAll: TextView = itemView.findViewById(R.id.txtSelectAll)
        val childList: RecyclerView = itemView.findViewById(R.id.recyclerViewTemplatesChild)
    }

    inner class CategoryFilter : Filter() {
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            filtered = ArrayList()
            // An empty query restores the full list. Otherwise matching is a case-insensitive
            // substring test under Locale.ROOT, so "bir" matches "Birthday". Every category needs
            // a non-null name for a non-empty query.
            filtered = if (charSequence.toString().isEmpty()) {
                categories
            } else {
                categories.filter {
                    it.name!!.lowercase(Locale.ROOT)
                        .contains(charSequence.toString().lowercase(Locale.ROOT))
                }
            } as MutableList<Root>
            return FilterResults().apply { values = filtered }
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // Replaces the shown list. The global flag is false only when no category matched.
            filtered = filterResults.values as MutableList<Root>
            AppGlobals.searchHasResults.set(filtered.size > 0)
            notifyDataSetChanged()
        }
    }
}
