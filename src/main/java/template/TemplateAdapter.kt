/*
 * Adapter for one category's horizontal template row, loading each image with Glide from a URL
 * built from a server base string, a fixed path and the category path. Binding shows the spinner
 * and hides the image and favourite icon, and ImageLoadListener flips them once the load ends.
 * Rows without a background image are cleared instead. Row clicks go to DialogClickListener2 and
 * favourite clicks to ActionClickListener, both given this adapter and the holder. The companion
 * flags are shared by every instance.
 */
package template

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewInflaterKt
import app.listeners.ActionClickListener
import app.listeners.AppUtils
import app.listeners.DialogClickListener2
import app.permission.PermissionHelper
import app.model.Item
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.drabelix.maker.greetingcard.design.creator.R

/**
 * Binds one category's templates; images come from the content server (content_base_url + GALLERY_URL_IMAGE) plus categoryPath.
 */
class TemplateAdapter(templates: List<Item>, context: Context, categoryPath: String, listener: FavTemplateListener) : RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder>() {
    @JvmField var templates: List<Item>
    @JvmField var context: Context
    @JvmField var categoryPath: String
    /**
     * Callback supplied by TemplateCategoryAdapter, which passes the same listener to every child
     * adapter.
     */
    var listener: FavTemplateListener
    /**
     * Rebuilt on each onCreateViewHolder call, so it holds the helper made for the latest created
     * row.
     */
    @JvmField var permissions: PermissionHelper? = null
    @JvmField var storagePermission: String? = android.Manifest.permission.WRITE_EXTERNAL_STORAGE

    /**
     * Looks up its views once when created, so binding does not search the layout again.
     */
    class TemplateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbView: ImageView
        val favView: ImageView
        val adView: ImageView
        val spinner: LottieAnimationView

        init {
            thumbView = itemView.findViewById(R.id.imgTemplate)
            favView = itemView.findViewById(R.id.imgFav)
            adView = itemView.findViewById(R.id.imgAd)
            spinner = itemView.findViewById(R.id.spinKit)
        }
    }

    interface FavTemplateListener {
        fun onFavoriteToggled(position: Int)
    }

    init {
        this.templates = templates
        this.context = context
        this.categoryPath = categoryPath
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return templates.size
    }

    /**
     * Reads the item through holder.adapterPosition rather than the position argument.
     */
    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        // Items without a backgroundImage get an empty view with no image and no click handlers.
        if (templates[holder.adapterPosition].backgroundImage != null) {
            // This companion flag is shared, so an image row bound in any instance sets it.
            hasImages = true
            val img = templates[holder.adapterPosition].backgroundImage
            // With categoryPath "Wedding" and img "12.jpg" this is base +
            // "Wedding/12.jpg"; the thumbnail sits in the same folder.
            val base = context.getString(R.string.content_base_url) + GALLERY_URL_IMAGE
            val url = "$base$categoryPath/$img"
            val urlthumb = base + categoryPath + '/' + templates[holder.adapterPosition].thumbnail
            Log.e("images", "onBindViewHolder: $url")
            // The image and favourite icon stay hidden until ImageLoadListener reports how the
            // load ended.
            holder.spinner.visibility = View.VISIBLE
            holder.favView.visibility = View.INVISIBLE
            holder.thumbView.visibility = View.INVISIBLE
            Glide.with(context).load(url).listener(ImageLoadListener(holder)).into(holder.thumbView)
            // The row click gets both the full image URL and the thumbnail URL.
            holder.itemView.setOnClickListener(DialogClickListener2(this, holder, url, urlthumb))
            // The ad badge shows only offline and from index 4 on; index 3 offline or any index
            // online hides it.
            if (!AppUtils.isOnline(context) && holder.adapterPosition > 3) {
                holder.adView.visibility = View.VISIBLE
            } else {
                holder.adView.visibility = View.INVISIBLE
            }
            AppUtils.logMessage("imgFav : pos " + templates[holder.adapterPosition].templateId + " isfav = " + templates[holder.adapterPosition].isFavorite)
            // Rows are recycled, so the heart is set on every bind from isFavorite rather than
            // only when it is true.
            holder.favView.setImageDrawable(ContextCompat.getDrawable(context, if (templates[holder.adapterPosition].isFavorite) R.drawable.ic_template_fav_selected else R.drawable.ic_template_fav))
            holder.favView.setOnClickListener(ActionClickListener(templates[holder.adapterPosition], this, holder))
        } else {
            // Clearing cancels any pending load into this recycled view and removes the old image.
            Glide.with(context).clear(holder.thumbView)
            holder.spinner.visibility = View.INVISIBLE
            holder.favView.visibility = View.INVISIBLE
            holder.adView.visibility = View.INVISIBLE
            // Handlers are removed so a recycled view cannot act on the template it showed before.
            holder.itemView.setOnClickListener(null)
            holder.favView.setOnClickListener(null)
        }
    }

    /**
     * Besides inflating the row, this builds a new PermissionHelper on every call, and it needs
     * context to be an Activity, or the cast throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val view = ViewInflaterKt.inflateView(parent, "parent", R.layout.item_template_child, parent, false)
        val builder = PermissionHelper.Builder()
        builder.activity = context as Activity
        builder.config = NoOpCallback(this)
        permissions = builder.build()
        return TemplateViewHolder(view)
    }

    companion object {
        /**
         * Path inserted between the server base string and the category folder.
         */
        private const val GALLERY_URL_IMAGE = "jb//images/im_Categories/im_"

        /**
         * Set to true when any image row binds; nothing in this class sets it back to false.
         */
        @JvmField var hasImages = false

        // Set when a template of these rows was opened.
        @JvmField var templateClicked = false
    }
}
