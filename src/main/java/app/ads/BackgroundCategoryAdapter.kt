/*
 * Binds a list of categories to rows, each with a title, a new badge and a horizontal nested list
 * of that category's backgrounds, and filters those categories by name. The full list stays in
 * categories, while filteredCategories holds what is displayed. CategoryFilter replaces
 * filteredCategories, sets AppGlobals.resultsAvailable to whether anything matched, and refreshes
 * the whole list. Each bind builds a fresh TemplateAdapter for its row and passes the category
 * name as the folder used in image URLs.
 */
package app.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import globals.AppGlobals
import app.listeners.DialogClickListener
import com.airbnb.lottie.LottieAnimationView
import com.drabelix.maker.greetingcard.design.creator.R
import java.util.ArrayList
import java.util.Locale

class BackgroundCategoryAdapter(
    @JvmField var categories: List<@JvmSuppressWildcards CategoryItem>,
    @JvmField var context: Context
) : RecyclerView.Adapter<BackgroundCategoryAdapter.CategoryViewHolder>(), Filterable {

    /**
     * getItemCount and binding read this list. It starts as the same list as categories, and the
     * filter swaps it for another list rather than editing it.
     */
    @JvmField var filteredCategories: List<CategoryItem> = ArrayList()
    /**
     * Holds only the adapter of the most recently bound row, because each bind overwrites it.
     */
    lateinit var templateAdapterChild: TemplateAdapter

    init {
        filteredCategories = categories
    }

    override fun getItemCount(): Int {
        return filteredCategories.size
    }

    override fun getFilter(): Filter {
        return CategoryFilter()
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        if (position >= 0) {
            // Reads by holder.adapterPosition rather than position. catName and genericBgs must be
            // non-null, or the !! below throws.
            holder.title.text = filteredCategories[holder.adapterPosition].catName
            if (filteredCategories[holder.adapterPosition].isCatNew.toBoolean()) {
                holder.newBadge.visibility = View.VISIBLE
            } else {
                // INVISIBLE, unlike GONE, keeps the badge's space in the row's layout.
                holder.newBadge.visibility = View.INVISIBLE
            }
            holder.selectAll.setOnClickListener(DialogClickListener(this, holder));
            templateAdapterChild = TemplateAdapter(
                filteredCategories[holder.adapterPosition].genericBgs!!,
                context,
                filteredCategories[holder.adapterPosition].catName!!
            )
            // Each row gets its own horizontal layout manager, because one LayoutManager cannot be
            // attached to two RecyclerViews at once.
            holder.templatesChild.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            holder.templatesChild.adapter = templateAdapterChild
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_background_main, parent, false)
        )
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.txtCategoryTitle)
        var newBadge: LottieAnimationView = itemView.findViewById(R.id.txtIsNew)
        var selectAll: TextView = itemView.findViewById(R.id.txtSelectAll)
        var templatesChild: RecyclerView = itemView.findViewById(R.id.recyclerViewTemplatesChild)
    }

    inner class CategoryFilter : Filter() {
        override fun performFiltering(charSequence: CharSequence): FilterResults? {
            // An empty query restores the full list. Otherwise the match is a case-insensitive
            // substring test using Locale.ROOT, so "bir" keeps "Birthday".
            val results: List<CategoryItem> = if (charSequence.toString().isEmpty()) {
                categories;
            } else {
                val filteredList: MutableList<CategoryItem> = ArrayList()
                for (item in categories) {
                    if (item.catName!!.lowercase(Locale.ROOT)
                            .contains(charSequence.toString().lowercase(Locale.ROOT))
                    ) {
                        filteredList.add(item)
                    }
                }
                filteredList
            }
            val filterResults = FilterResults()
            filterResults.values = results
            return filterResults;
        }

        /**
         * Android's Filter calls this on the main thread after performFiltering. A full
         * notifyDataSetChanged is used because the filtered list can differ anywhere.
         */
        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            filteredCategories = filterResults.values as MutableList<CategoryItem>
            AppGlobals.resultsAvailable.value = filteredCategories.size > 0
            notifyDataSetChanged();
        }
    }

}
