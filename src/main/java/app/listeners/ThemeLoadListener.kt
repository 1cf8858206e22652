/*
 * Glide request listener for editor theme images that dismisses the given dialog when loading
 * ends, on success or failure, and shows a connection toast on failure.
 */
package app.listeners

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.drabelix.maker.greetingcard.design.creator.EditorActivity

class ThemeLoadListener(cx: EditorActivity?, private val dialog: Dialog?) :
    RequestListener<Drawable?> {
    /**
     * Holds the editor passed in; it must be non-null when a load fails, since the toast uses it
     * with !!.
     */
    private val context: Context?
    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable?>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        dialog?.dismiss()

        // Returning false lets Glide still deliver the resource or the error to the target.
        return false
    }

    init {
        context = cx
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable?>?,
        isFirstResource: Boolean
    ): Boolean {
        AppUtils.showToast(
            context!!, "You need proper internet connection to themes successfully"
        )
        dialog?.dismiss()
        return false
    }
}
