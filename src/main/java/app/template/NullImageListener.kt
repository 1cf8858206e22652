package app.template

import android.graphics.drawable.Drawable

/**
 * Both callbacks only return false; no view state changes.
 */
class NullImageListener : h4.f_2<Drawable> {

    override fun b(
        resource: Drawable?,
        model: Any?,
        target: i4.i_2<Drawable>?,
        dataSource: com.bumptech.glide.load.a_2?,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }
    override fun a(
        e: r3.q_2?,
        model: Any?,
        target: i4.i_2<Drawable>?,
        isFirstResource: Boolean
    ): Boolean = false
}
