/*
 * Loads an image from a file path into the editor's background. All the work runs on the IO
 * dispatcher except the final Glide call, which runs on Main. The photo is decoded, rotated by
 * getCameraPhotoOrientation only when wider than tall, and cut to a third of each side before
 * Glide shows it. If the file can't be decoded, nothing is loaded and the view keeps its old
 * image.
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

class PickedImageLoadCoroutine(
    private val path: String,
    private val activity: EditorActivity
) {

    suspend fun load() {
        withContext(Dispatchers.IO) {
            var bitmap: Bitmap? = BitmapFactory.decodeFile(path)
            val matrix = Matrix()
            if (bitmap != null && bitmap!!.width > bitmap!!.height) {
                matrix.postRotate(activity.getCameraPhotoOrientation(path).toFloat())
                bitmap = Bitmap.createScaledBitmap(
                    bitmap!!,
                    bitmap!!.width,
                    bitmap!!.height,
                    true
                )
            }
            if (bitmap != null) {
                val rotatedBitmap = Bitmap.createBitmap(
                    bitmap!!, 0, 0, bitmap!!.width, bitmap!!.height, matrix, true
                )
                // Integer division drops remainders, so a 1001x751 bitmap becomes 333x250.
                val scaledBitmap = Bitmap.createScaledBitmap(
                    rotatedBitmap,
                    rotatedBitmap.width / 3,
                    rotatedBitmap.height / 3,
                    false
                )
                withContext(Dispatchers.Main) {
                    Glide.with(activity).asDrawable().load(scaledBitmap)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .into(activity.imgBackTheme)
                }
            }
        }
    }
}
