package app.template

import android.graphics.drawable.Drawable
import android.view.View

class ThumbnailLoadListener(private val holder: TemplateAdapter.ChildHolder) : h4.f_2<Drawable> {
    /**
     * Shows the spinner and hides the thumbnail and favorite icon; returns false.
     */
    override fun a(e: r3.q_2?, model: Any?, target: i4.i_2<Drawable>?, isFirstResource: Boolean): Boolean {
        holder.spinner.visibility = View.VISIBLE
        holder.favIcon.visibility = View.INVISIBLE
        holder.thumbnail.visibility = View.INVISIBLE
        return false
    }

    /**
     * Reverses the other callback: the spinner is hidden, and the thumbnail and favorite icon are
     * shown.
     */
    override fun b(
        resource: Drawable?,
        model: Any?,
        target: i4.i_2<Drawable>?,
        dataSource: com.bumptech.glide.load.a_2?,
        isFirstResource: Boolean
    ): Boolean {
        holder.spinner.visibility = View.INVISIBLE
        holder.favIcon.visibility = View.VISIBLE
        holder.thumbnail.visibility = View.VISIBLE
        return false
    }
}
