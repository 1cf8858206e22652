/*
 * Shows a vertical list of categories in which each row hosts its own horizontal list of favorite
 * templates. Each bind builds a new TemplateAdapter for its row, fed only with those thumbnails
 * whose backgroundImage matches a favorite's templateId. Search goes through CategoryFilter, which
 * narrows categories by name into filtered. Both getItemCount and binding read filtered.
 * Publishing a result also sets a global flag telling whether the search found anything.
 */
package app.template

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewInflaterKt
import app.listeners.DialogClickListener
import app.model.Category2
import app.model.Item
import com.airbnb.lottie.LottieAnimationView
import com.drabelix.maker.greetingcard.design.creator.R
import app.model.FavoriteItem
import globals.AppGlobals
import java.util.Locale

class CategoryAdapter(
    var categories: List<Category2>,
    @JvmField var context: Context,
    var fragment: TemplateAdapter.FavListener,
    var favouriteItems: List<FavoriteItem>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Backing list for count and binding. init points it at categories, and every publishResults
     * replaces it.
     */
    var filtered: List<Category2> = mutableListOf()
    /**
     * Reassigned on each bind, so it only refers to the child adapter of the most recently bound
     * row. Reading it before any bind throws UninitializedPropertyAccessException.
     */
    lateinit var templateAdapterChild: TemplateAdapter


    init {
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
        // Indexes filtered rather than categories, so after a search row 0 is the first match.
        val category = filtered[holder.absoluteAdapterPosition]
        // With a null name the whole body is skipped, and no view on the holder is updated.
        category.name?.let { categoryName ->
            holder.title.text = categoryName
            if (category.isNew) {
                holder.newBadge.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so titles line up whether a
                // category is new or not.
                holder.newBadge.visibility = View.INVISIBLE
            }
            holder.selectAll.visibility = View.INVISIBLE
            holder.selectAll.setOnClickListener(DialogClickListener(this, holder))
            // Matched items are rebuilt with isFav forced to true. The last argument is true only
            // for rows past index 3: position 4 gives true, position 3 gives false.
            val itemList = mutableListOf<Item>()
            // thumbnails must be non-null here. An item is kept only if its backgroundImage, read
            // as an Int, equals a favorite's templateId. A null backgroundImage never matches, and
            // non-numeric text makes toInt throw.
            category.thumbnails!!.forEach { item ->
                var validationSuccess = favouriteItems.any { it.templateId == item.backgroundImage?.toInt() }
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
            // The category name becomes the child's categoryId, which TemplateAdapter puts into
            // its image URLs.
            templateAdapterChild = TemplateAdapter(itemList, context, categoryName, fragment)
            holder.childList.layoutManager = LinearLayoutManager(
                holder.itemView.context, RecyclerView.HORIZONTAL, false
            )
            holder.childList.adapter = templateAdapterChild
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated without attaching to parent, since RecyclerView attaches item views itself.
        return CategoryHolder(ViewInflaterKt.inflateView(parent, "parent", R.layout.item_template_main, parent, false))
    }

    inner class CategoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = itemView.findViewById(R.id.txtCategoryTitle)
        val newBadge: LottieAnimationView = itemView.findViewById(R.id.txtIsNew)
        val selectAll: TextView = itemView.findViewById(R.id.txtSelectAll)
        val childList: RecyclerView = itemView.findViewById(R.id.recyclerViewTemplatesChild)
    }

    inner class CategoryFilter : Filter() {
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            // An empty query returns the full list. Otherwise both sides are lowercased with
            // Locale.ROOT and matched as a substring, so "bir" matches "Birthday". A category with
            // a null name makes the !! throw.
            val results: List<Category2> = if (charSequence.toString().isEmpty()) {
                categories
            } else {
                categories.filter {
                    it.name!!.lowercase(Locale.ROOT)
                        .contains(charSequence.toString().lowercase(Locale.ROOT))
                }
            } as List<Category2>
            return FilterResults().apply { values = results }
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // Filter runs this on the main thread after performFiltering finishes on a worker
            // thread, so swapping the list and notifying here is ordered.
            filtered = filterResults.values as List<Category2>
            // True when at least one category matched, false for an empty result.
            AppGlobals.searchHasResults.set(filtered.size > 0)
            notifyDataSetChanged()
        }
    }
}
