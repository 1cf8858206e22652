/*
 * Switches a template row's views when its Glide image load ends: on failure the spinner stays
 * shown and the image and favourite icon are hidden, and on success it is the reverse. Both
 * callbacks return false, so Glide still delivers the drawable or the failure to the target.
 */
package template

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(val holder: TemplateAdapter.TemplateViewHolder) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        holder.spinner.visibility = View.VISIBLE
        holder.favView.visibility = View.INVISIBLE
        holder.thumbView.visibility = View.INVISIBLE
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        holder.spinner.visibility = View.INVISIBLE
        holder.favView.visibility = View.VISIBLE
        holder.thumbView.visibility = View.VISIBLE
        return false
    }

}
