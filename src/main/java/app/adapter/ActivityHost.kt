package app.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.DialogClickListener2
import app.model.Thumbnail
import app.permission.PermissionHelper
import com.bumptech.glide.Glide
import com.drabelix.maker.greetingcard.design.creator.R

/**
 * The template grid of one category page (TemplateSubFragment). templateId is the category name,
 * the folder of the images; returnResult hands the pick back instead of opening the editor.
 */
class ActivityHost(
    @JvmField val items: MutableList<Thumbnail>,
    @JvmField val context: Context,
    @JvmField val activity: Activity,
    @JvmField val templateId: String,
    @JvmField val returnResult: Boolean
) : RecyclerView.Adapter<ActivityHost.BackgroundViewHolder>() {

    @JvmField val requiredPermissions: String = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    lateinit var permissions: PermissionHelper

    class BackgroundViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.imgSticker)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackgroundViewHolder {
        val builder = PermissionHelper.Builder()
        builder.activity = activity
        permissions = builder.build()
        return BackgroundViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.custom_bg_item, parent, false))
    }

    override fun onBindViewHolder(holder: BackgroundViewHolder, position: Int) {
        val folder = context.getString(R.string.content_base_url) + "jb//images/im_Categories/im_$templateId/"
        val item = items[holder.adapterPosition]
        // The template image is shown; its thumbnail file is the background the editor opens.
        val path = folder + item.backgroundImage
        val pathOfBG = folder + item.thumbnail
        Glide.with(context).load(path).into(holder.thumbnail)
        holder.itemView.setOnClickListener(DialogClickListener2(this, pathOfBG, holder, path))
    }
}
