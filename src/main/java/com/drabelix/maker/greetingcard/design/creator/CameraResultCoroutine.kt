/*
 * Puts the camera result into the editor's background image view. On Android 10 it takes the
 * bitmap from the result intent's extras. On other versions it decodes the file that the
 * activity's photoFile points to, rotates it by getCameraPhotoOrientation when it is wider than
 * tall, and shrinks it to a third of each side. The activity must have set photoFile before load
 * runs on those versions.
 */
package com.drabelix.maker.greetingcard.design.creator

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CameraResultCoroutine(
    private val intent: Intent?,
    private val activity: EditorActivity
) {

    suspend fun load() {
        withContext(Dispatchers.Main) {
            // On Android 10 the camera thumbnail from the result extras is shown directly
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                activity.imgBackTheme.setImageBitmap(intent?.extras?.get("data") as Bitmap)
            } else {
                // Decoding, turning and scaling the full-size photo run off the main thread.
                val scaledBitmap = withContext(Dispatchers.Default) {
                    var bitmap = BitmapFactory.decodeFile(activity.photoFile!!.absolutePath)
                    val matrix = Matrix()
                    if (bitmap.width > bitmap.height) {
                        matrix.postRotate(
                            activity.getCameraPhotoOrientation(activity.photoFile!!.absolutePath).toFloat()
                        )
                        bitmap = Bitmap.createScaledBitmap(
                            bitmap,
                            bitmap.width,
                            bitmap.height,
                            true
                        )
                    }
                    val rotatedBitmap = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
                    )
                    Bitmap.createScaledBitmap(
                        rotatedBitmap,
                        rotatedBitmap.width / 3,
                        rotatedBitmap.height / 3,
                        false
                    )
                }
                activity.imgBackTheme.setImageBitmap(scaledBitmap)
            }
        }
    }
}
