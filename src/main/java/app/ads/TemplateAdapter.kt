/*
 * Shows one category's background images in a row, loading each by URL with Glide and passing the
 * image's URL to ActionClickListener on click. The URL is content_base_url plus a fixed path, then
 * "im_" joined to categoryId as the folder, then the item's imagesName. TemplateImageListener
 * toggles each holder's spinner and image as loads finish. Every holder creation rebuilds the
 * shared permissions helper with a TemplateSelectCallback for this adapter.
 */
package app.ads

import android.Manifest
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ActionClickListener
import app.listeners.AppUtils
import app.permission.PermissionConfig
import app.permission.PermissionHelper
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.drabelix.maker.greetingcard.design.creator.R

class TemplateAdapter(var templates: List<TemplateItem?>, var context: Context, var categoryId: String) :
    RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder>() {

    lateinit var permissions: PermissionHelper
    var storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE

    override fun getItemCount(): Int {
        return templates.size
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        // Items with a null catId get no image, badge or click listener from this bind. A null
        // item makes the !! throw.
        if (templates[holder.adapterPosition]!!.catId != null) {
            val imgPath =
                context.getString(R.string.content_base_url) + "invitation_maker/jb//images/im_Generic_Bgs/im_" + categoryId + "/" + templates[holder.adapterPosition]!!.imagesName
            Glide.with(context)
                .load(imgPath)
                .listener(TemplateImageListener(holder))
                .into(holder.image)

            // Only the first items are shown without the ad badge
            if (!AppUtils.isOnline(context) && holder.adapterPosition > 3) {
                // The badge shows only when AppUtils.isOnline returns false and the position is 4
                // or more. When online, every item's badge is hidden.
                holder.adBadge.visibility = View.VISIBLE
            } else {
                holder.adBadge.visibility = View.INVISIBLE
            }

            holder.itemView.setOnClickListener(ActionClickListener(this, holder, imgPath))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_background_child, parent, false)
        val builder = PermissionHelper.Builder()
        // context must be an Activity, or this cast throws ClassCastException. The helper built
        // here replaces permissions for the whole adapter.
        builder.activity = context as Activity
        val permissionCallback: PermissionConfig = TemplateSelectCallback(this)
        builder.config = permissionCallback
        permissions = builder.build()
        return TemplateViewHolder(view)
    }

    inner class TemplateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var image: ImageView = itemView.findViewById(R.id.imgTemplate)
        var adBadge: ImageView = itemView.findViewById(R.id.imgAd)
        var spinner: LottieAnimationView = itemView.findViewById(R.id.spinKit)

    }

}
