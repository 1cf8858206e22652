/*
 * Vertical list of template categories that can be filtered by name. Each bound row gets a title,
 * a new badge, a select-all handler and a newly built TemplateAdapter for its horizontal child
 * list, whose items carry favourite flags taken from the favourites passed in. The filter replaces
 * filteredCategories, which item count and binding read, while categories keeps the full list;
 * both start as the same list. AppGlobals.hasItems is updated on each successful bind and after
 * each filter result.
 */
package template

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewInflaterKt
import app.listeners.AppUtils
import app.listeners.DialogClickListener
import app.model.Category2
import app.model.FavoriteItem
import app.model.Item
import com.airbnb.lottie.LottieAnimationView
import com.drabelix.maker.greetingcard.design.creator.R
import globals.AppGlobals
import java.util.Locale

class TemplateCategoryAdapter(list: List<Category2>, context: Context, listener: TemplateAdapter.FavTemplateListener, favorites: List<FavoriteItem>) : RecyclerView.Adapter<TemplateCategoryAdapter.CategoryViewHolder>(), Filterable {
    @JvmField var categories: List<Category2>
    /**
     * Overwritten on every bind, so it refers only to the adapter of the most recently bound row.
     */
    private lateinit var childAdapter: TemplateAdapter
    @JvmField var context: Context
    private var listener: TemplateAdapter.FavTemplateListener
    private var favorites: List<FavoriteItem>
    /**
     * While this is null the list shows no rows and binding does nothing.
     */
    @JvmField var filteredCategories: List<Category2>? = null

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView
        val newBadge: LottieAnimationView
        val selectAllView: TextView
        val childRecycler: RecyclerView

        init {
            titleView = itemView.findViewById(R.id.txtCategoryTitle)
            newBadge = itemView.findViewById(R.id.txtIsNew)
            selectAllView = itemView.findViewById(R.id.txtSelectAll)
            childRecycler = itemView.findViewById(R.id.recyclerViewTemplatesChild)
        }
    }

    init {
        categories = list
        filteredCategories = list
        this.context = context
        this.listener = listener
        this.favorites = favorites
    }

    override fun getItemCount(): Int {
        return if (filteredCategories != null) filteredCategories!!.size else 0
    }

    /**
     * Each call returns a new filter object, and its results are written into this adapter's
     * filteredCategories.
     */
    override fun getFilter(): Filter {
        return CategoryFilter()
    }

    /**
     * Reads through holder.adapterPosition rather than position; any exception inside is logged and
     * clears the row's title and child list.
     */
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        if (filteredCategories != null) {
            try {
                if (filteredCategories!![holder.adapterPosition].name != null) {
                    holder.titleView.text = filteredCategories!![holder.adapterPosition].name
                    if (filteredCategories!![holder.adapterPosition].isNew) {
                        holder.newBadge.visibility = View.VISIBLE
                    } else {
                        holder.newBadge.visibility = View.INVISIBLE
                    }
                    // The select-all click gets this adapter and the holder.
                    holder.selectAllView.setOnClickListener(DialogClickListener(this@TemplateCategoryAdapter, holder))
                    // Items are rebuilt on every bind, so favourite flags always reflect the
                    // favourites list given at construction.
                    val items: MutableList<Item> = ArrayList()
                    // A null thumbnails list throws here and is caught below.
                    for (template in filteredCategories!![holder.adapterPosition].thumbnails!!) {
                        // A template is a favourite when its backgroundImage parses to a
                        // favourite's templateId; "12" matches templateId 12, while a non-numeric
                        // value throws NumberFormatException and sends the whole row to the catch
                        // below.
                        if (favorites.any { fav: FavoriteItem -> template.backgroundImage != null && fav.templateId == template.backgroundImage!!.toInt() }) {
                            // The last argument is true only for favourites in category rows at
                            // index 4 or later.
                            items.add(
                                    Item(template.backgroundImage, template.categoryId, template.thumbnail,
                                            template.thumbnailId,
                                            template.details,
                                            true
                                            , holder.adapterPosition > 3))
                        } else {
                            // Templates that are not favourites always get false for both flags.
                            items.add(
                                    Item(template.backgroundImage, template.categoryId, template.thumbnail,
                                            template.thumbnailId,
                                            template.details,
                                            false
                                            , false))
                        }
                        AppUtils.logMessage("calling child")
                    }
                    // Name was checked for null above; the child adapter shares this adapter's
                    // context and listener.
                    childAdapter = TemplateAdapter(items, context, filteredCategories!![holder.adapterPosition].name!!, listener)
                    // The layout manager is replaced on each bind together with the adapter.
                    holder.childRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    holder.childRecycler.adapter = childAdapter
                }
                // A size is never negative, so any bind that reaches this line sets hasItems to
                // true.
                AppGlobals.hasItems.set(filteredCategories!!.size >= 0)
            } catch (e: Exception) {
                AppUtils.logMessage("bind error: $e")
                // Clearing stops a recycled row from showing the previous category's title and
                // templates.
                holder.titleView.text = ""
                holder.childRecycler.adapter = null
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = ViewInflaterKt.inflateView(parent, "parent", R.layout.item_template_main, parent, false)
        return CategoryViewHolder(view)
    }

    inner class CategoryFilter : Filter() {
        /**
         * Matching ignores case using Locale.ROOT, so the query "wed" keeps "Wedding". An empty
         * query returns the full list, and a category with a null name never matches.
         */
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val query = charSequence.toString()
            val suggestions = if ((query.isEmpty())) {
                categories
            } else {
                categories
                        .filter { category: Category2 -> category.name?.lowercase(Locale.ROOT)?.contains(query.lowercase(Locale.ROOT)) == true }
            }
            val filterResults = FilterResults()
            filterResults.values = suggestions
            return filterResults
        }

        /**
         * Filter delivers this on the main thread; hasItems becomes true only when at least one
         * category matched.
         */
        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            filteredCategories = filterResults.values as MutableList<Category2>
            AppGlobals.hasItems.set((if (filteredCategories != null) filteredCategories!!.size else 0) > 0)
            // A full refresh rebinds every row, which builds a new child adapter for each one.
            notifyDataSetChanged()
        }
    }
}
