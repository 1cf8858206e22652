/*
 * Lists background thumbnails that load from remote URLs. A tap on a thumbnail hands the full URL
 * to `ActionClickListener`, which opens the editor or asks for storage permission first.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ads.TemplateItem
import app.permission.PermissionHelper
import com.bumptech.glide.Glide
import com.drabelix.maker.greetingcard.design.creator.R

class BackgroundAdapter(
    val list: List<TemplateItem>,
    val context: Context,
    activity: Activity,
    val basePath: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField val storagePermission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    /**
     * Not set until the first `onCreateViewHolder`, so reading it earlier throws.
     */
    lateinit var permissionHelper: PermissionHelper

    inner class BackgroundViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.imgSticker)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_bg_item, parent, false)
        // A new helper is built, and replaces the old one, each time a view holder is created. It
        // needs the adapter's context to be an Activity.
        val builder = PermissionHelper.Builder()
        builder.activity = context as Activity
        builder.config = BackgroundPermissionListener(this@BackgroundAdapter)
        permissionHelper = builder.build()
        return BackgroundViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BackgroundViewHolder

        // Example: basePath "Love" and imagesName "x.png" give base URL +
        // ".../im_Generic_Bgs/im_Love/x.png". A null basePath is put into the string as the text
        // "null".
        val path = context.getString(R.string.content_base_url) + "invitation_maker/jb//images/im_Generic_Bgs/im_$basePath/${list[viewHolder.getAdapterPosition()].imagesName}"
        Log.e("path", "onBindViewHolder: $path")

        Glide.with(context)
            .load(path)
            .into(viewHolder.thumbnail)

        // The URL computed here is the same one passed to the click action, so the editor opens
        // the image that the row shows.
        viewHolder.itemView.setOnClickListener(ActionClickListener(this, path))
    }
}
