/*
 * Shows the drawable resource ids of AppUtils.backgroundIds, one image per row, in that list's
 * order.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.AppUtils
import com.drabelix.maker.greetingcard.design.creator.R

/** The auto-scrolling banner above the lists: one image per occasion (AppUtils.backgroundIds). */
class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.BannerHolder>() {

    private val banners: List<Int> = AppUtils.backgroundIds

    class BannerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imgBanner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHolder =
        BannerHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category_banner, parent, false))

    override fun onBindViewHolder(holder: BannerHolder, position: Int) {
        // Each entry is a drawable resource id, set directly with no loading step.
        holder.image.setImageResource(banners[position])
    }

    /**
     * The count is the banner list's size, so every bound position indexes an existing entry.
     */
    override fun getItemCount(): Int = banners.size
}
