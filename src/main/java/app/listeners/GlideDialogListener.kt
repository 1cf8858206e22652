/*
 * Glide request listener that closes an optional progress dialog once a drawable load ends; on
 * failure it also shows a toast asking for an internet connection.
 */
package app.listeners

import android.app.Dialog
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.drabelix.maker.greetingcard.design.creator.EditorActivity

class GlideDialogListener(
    val activity: EditorActivity,
    val dialog: Dialog?,
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean,
    ): Boolean {
        AppUtils.showToast(activity, "You need proper internet connection to themes successfully")
        dialog?.dismiss()

        // Returning false leaves the failure to Glide's normal handling, such as an error drawable
        // on the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean,
    ): Boolean {
        dialog?.dismiss()
        // False lets Glide deliver the drawable to the target as usual.
        return false
    }
}
