/*
 * Glide listener that switches a thumbnail row between a loading spinner and the loaded image.
 */
package app.template

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import android.view.View

class ThumbnailLoadListener(private val holder: TemplateAdapter.ChildHolder) : RequestListener<Drawable> {
    /**
     * On failure the spinner stays visible, and both the thumbnail and the favorite icon hide, so
     * the icon cannot be tapped.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        holder.spinner.visibility = View.VISIBLE
        holder.favIcon.visibility = View.INVISIBLE
        holder.thumbnail.visibility = View.INVISIBLE
        // Returning false lets Glide continue its normal failure handling for the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // On success the spinner hides and the image and favorite icon show. Returning false still
        // lets Glide set the drawable.
        holder.spinner.visibility = View.INVISIBLE
        holder.favIcon.visibility = View.VISIBLE
        holder.thumbnail.visibility = View.VISIBLE
        return false
    }
}
