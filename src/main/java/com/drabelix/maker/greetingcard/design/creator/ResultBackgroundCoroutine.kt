/*
 * Follows the same decode, rotate and scale path as a picked image, but the work runs on the
 * Default dispatcher and the bitmap comes back as the block's value. If decoding fails, the block
 * returns null and load returns before touching the view. Otherwise Glide loads the result into
 * the editor's background on Main.
 */
package com.drabelix.maker.greetingcard.design.creator

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResultBackgroundCoroutine(
    private val path: String,
    private val activity: EditorActivity
) {

    suspend fun load() {
        val scaledBitmap = withContext(Dispatchers.Default) {
            var bitmap = BitmapFactory.decodeFile(path) ?: return@withContext null
            val matrix = Matrix()
            // An upright or square image (width not above height) keeps the identity matrix, so
            // createBitmap below makes an unrotated copy.
            if (bitmap.width > bitmap.height) {
                matrix.postRotate(activity.getCameraPhotoOrientation(path).toFloat())
                bitmap =
                    Bitmap.createScaledBitmap(
                        bitmap,
                        bitmap.width,
                        bitmap.height,
                        true
                    )
            }
            val rotatedBitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
            Bitmap.createScaledBitmap(
                rotatedBitmap,
                rotatedBitmap.width / 3,
                rotatedBitmap.height / 3,
                false
            )
        } ?: return
        withContext(Dispatchers.Main) {
            Glide.with(activity).asDrawable().load(scaledBitmap)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(activity.imgBackTheme)
        }
    }
}
