/*
 * Loads each background of one category from the content server with Glide and routes taps through
 * ActionClickListener, which gets the adapter, the holder and the image URL. selectPath opens the
 * locked-item dialog: its ad button and its buy button each get their own listener, and the image
 * is shown again as a preview.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ads.DismissOnClickListener
import app.ads.TemplateItem
import app.listeners.ActionClickListener
import app.permission.PermissionHelper
import com.bumptech.glide.Glide
import com.drabelix.maker.greetingcard.design.creator.R

/**
 * The background grid of one category page (BackgroundSubFragment): the fragment's loaded flag
 * (opened from the editor: a background goes back as "bgImagePath") comes as multiSelect, its active
 * flag (the sticker picker: a sticker goes back as "imageName", or onto the EditImageActivity
 * editor's card) as returnResult.
 */
class ImagePickerFragment(
    val items: List<TemplateItem>,
    @JvmField val context: Context,
    @JvmField val activity: Activity,
    val categoryName: String,
    @JvmField val multiSelect: Boolean,
    @JvmField val returnResult: Boolean
) : RecyclerView.Adapter<ImagePickerFragment.ImagePickerHolder>() {

    @JvmField val permissionList: String = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    /**
     * Rebuilt in each onCreateViewHolder call, so it holds the helper of the last row created; it
     * is null until the first row exists.
     */
    @JvmField var permissionHelper: PermissionHelper? = null

    class ImagePickerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.imgSticker)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagePickerHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_bg_item, parent, false)
        val builder = PermissionHelper.Builder()
        builder.activity = activity
        permissionHelper = builder.build()
        return ImagePickerHolder(view)
    }

    override fun onBindViewHolder(holder: ImagePickerHolder, position: Int) {
        // For categoryName "Love" and imagesName "1.jpg", the URL is content_base_url followed by
        // "invitation_maker/jb//images/im_Generic_Bgs/im_Love/1.jpg".
        val path = context.getString(R.string.content_base_url) +
                "invitation_maker/jb//images/im_Generic_Bgs/im_$categoryName/${items[holder.adapterPosition].imagesName}"
        Glide.with(context).load(path).into(holder.thumbnail)
        holder.itemView.setOnClickListener(ActionClickListener(this, holder, path))
    }

    /** A locked background: the watch-ad / buy-pro dialog, with the image as its preview. */
    fun selectPath(path: String, returnResult: Boolean) {
        // Inflated against the activity's content view with attachToRoot false, so the layout's
        // root params are resolved but the dialog owns the view.
        val dialogView = LayoutInflater.from(context).inflate(
            R.layout.remove_watermark_dialog1, activity.findViewById(android.R.id.content), false
        )
        val dialog = AlertDialog.Builder(context).setView(dialogView).create()
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        Glide.with(context).load(path).into(dialogView.findViewById<ImageView>(R.id.storage))
        dialogView.findViewById<TextView>(R.id.txtShowAd)
            .setOnClickListener(AdPreviewClickListener(dialogView, activity, returnResult, path, this, dialog))
        dialogView.findViewById<TextView>(R.id.txtBuyPro)
            .setOnClickListener(DismissOnClickListener(activity, dialog, 1))
    }
}
