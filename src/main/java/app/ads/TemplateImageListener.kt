/*
 * Keeps a template holder's spinner and image in step with its Glide load. Success hides the
 * spinner and shows the image, while failure leaves the spinner showing and hides the image.
 */
package app.ads

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class TemplateImageListener(val holder: TemplateAdapter.TemplateViewHolder) :
    RequestListener<Drawable> {
    override
    fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        holder.spinner.visibility = View.INVISIBLE
        holder.image.visibility = View.VISIBLE
        // Returning false lets Glide still put the drawable into the target.
        return false
    }

    override
    fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        holder.spinner.visibility = View.VISIBLE
        holder.image.visibility = View.INVISIBLE
        // Returning false again leaves Glide's own failure handling in place.
        return false
    }
}
