/*
 * Binds one horizontal row of template thumbnails. Each bind builds two URLs from
 * content_base_url, categoryId and the item's thumbnail or thumbnailId. It loads the first URL
 * with Glide and hands both URLs to TemplateClickListener2 for the row tap. ThumbnailLoadListener
 * switches the spinner, thumbnail and favorite icon on the load result. The favorite icon's tap
 * goes to TemplateClickListener, and the adapter carries a host FavListener.
 */
package app.template

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewInflaterKt
import app.listeners.AppUtils
import app.permission.PermissionHelper
import app.model.Item
import com.airbnb.lottie.LottieAnimationView
import com.drabelix.maker.greetingcard.design.creator.R
import kotlin.jvm.internal.Ref

class TemplateAdapter(
    @JvmField var items : List<Item>,
    @JvmField var context: Context,
    @JvmField var categoryId :String?,
    @JvmField val listener: FavListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Set in onCreateViewHolder, so it is only usable after the first holder has been created.
     */
    lateinit var permissions : PermissionHelper
    val storagePermission = "android.permission.WRITE_EXTERNAL_STORAGE"

    interface FavListener{
        fun onFavoriteClick(position: Int)
    }
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ChildHolder
        // Items with a null thumbnail skip all binding, including the click listeners.
        items[position].thumbnail?.let {
            // With categoryId "Birthday" and thumbnail "a.png", the URL ends in
            // "im_Categories/im_Birthday/a.png". This URL is the one shown in the row.
            val path = context.getString(R.string.content_base_url) + "invitation_maker/jb//images/im_Categories/im_$categoryId/${items[position].thumbnail}"
            // Held in a Ref so the click listener reads element when the tap happens. It points at
            // thumbnailId, which becomes the editor's background image.
            val pathOfBG = Ref.ObjectRef<String>()
            pathOfBG.element = context.getString(R.string.content_base_url) + "invitation_maker/jb//images/im_Categories/im_$categoryId/${items[position].thumbnailId}"
            com.bumptech.glide.Glide.with(context).load(path).listener(ThumbnailLoadListener(holder)).into(holder.thumbnail)
            // The position is captured at bind time, and the listener reads items[position] when
            // tapped.
            holder.itemView.setOnClickListener(TemplateClickListener2(this,position,path,pathOfBG))

            // Uses the same rule as the tap handler. Offline at position 4 shows the badge, while
            // position 3, or any position when online, hides it.
            if (!AppUtils.isOnline(context) && position> 3){
                holder.adBadge.visibility = View.VISIBLE
            } else {
                holder.adBadge.visibility = View.INVISIBLE
            }

            // The icon reflects isFav. CategoryAdapter builds every item with isFav set to true.
            if(items[position].isFav){
                holder.favIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_template_fav_selected))
            }else{
                holder.favIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_template_fav))
            }
            holder.favIcon.setOnClickListener(TemplateClickListener(this,position,holder))

    }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every new view holder builds a PermissionHelper, and permissions keeps only the last one.
        // The context must be an Activity.
        val builder = PermissionHelper.Builder()
        builder.activity = context as Activity
        builder.config = EmptyCallback(this)
        permissions = builder.build()
        return ChildHolder(ViewInflaterKt.inflateView(parent, "parent", R.layout.item_template_child, parent, false))
    }

    inner class ChildHolder(view:View):RecyclerView.ViewHolder(view) {
        val thumbnail : ImageView = itemView.findViewById(R.id.imgTemplate)
        @JvmField val favIcon : ImageView = itemView.findViewById(R.id.imgFav)
        val adBadge : ImageView = itemView.findViewById(R.id.imgAd)
        val spinner : LottieAnimationView = itemView.findViewById(R.id.spinKit)
    }
}
