/*
 * Click handler for the FullScreen activity, with its behaviour picked by the action value passed
 * in at construction. BACK (0) starts HomeActivity and calls finishAffinity, which closes this
 * activity and those below it in the same task. Any other value shares the picture from the
 * imgSticker ImageView. Sharing writes that bitmap to one fixed file, Images/img.png in internal
 * storage, which every share overwrites, and then exposes it through a FileProvider content URI in
 * an email-style send intent.
 */
package app.listeners

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.drabelix.maker.greetingcard.design.creator.FullScreen
import com.drabelix.maker.greetingcard.design.creator.HomeActivity
import com.drabelix.maker.greetingcard.design.creator.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FullScreenClickListener(private val screen: FullScreen, private val action: Int) :
        View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            //  to go back to home screen
            BACK -> {
                // to go back to home screen
                screen.startActivity(
                        Intent(
                                screen,
                                HomeActivity::class.java
                        )
                )

                screen.finishAffinity()
            }

            else -> {
                var opStream: FileOutputStream? = null
                val drawable =
                    screen.findViewById<ImageView>(R.id.imgSticker).getDrawable()
                // Nothing is shared unless the ImageView holds a loaded BitmapDrawable.
                val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return

                val filesDir = screen.filesDir
                val imagesDir = File(filesDir, "Images")
                if (!imagesDir.exists()) {
                    imagesDir.mkdirs()
                }

                val img = File(imagesDir, "img.png")
                try {
                    if (!img.exists()) {
                        img.createNewFile()
                    }
                    // FileOutputStream truncates any earlier img.png, so the previous share's
                    // image is replaced. An IOException while opening ends the click without
                    // sharing.
                    opStream = FileOutputStream(img)
                } catch (e: IOException) {
                    e.printStackTrace()
                    return
                }

                // PNG is lossless, so compress ignores the quality value of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, opStream)
                try {
                    opStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }


                val email = ""
                val subject = "We are Inviting you"
                val message = "\n            \nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=com.drabelix.maker.greetingcard.design.creator\n\n\n            ".trimIndent()
                val intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf(email)
                )
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                intent.putExtra(Intent.EXTRA_TEXT, message)

                // Built from the same path as img, so it names the file just written.
                val imagePath =
                File(
            screen.filesDir.toString() + "/Images/img.png"
                          )
                // The authority is the package name plus .provider, and it must match a
                // FileProvider declared in the manifest whose paths cover files/Images. Otherwise
                // getUriForFile throws IllegalArgumentException.
                val contentUri = FileProvider.getUriForFile(screen,
                                            screen.packageName + ".provider",
                                            imagePath)
                // chosen intent will be expected to get read and write permissions
                intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                // message/rfc822 limits the matching apps to those that handle email messages.
                intent.type = "message/rfc822"
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                // If no app handles the intent, the ActivityNotFoundException is logged and
                // nothing else happens.
                try {
                    screen.startActivity(intent)
                } catch (ex: Exception) {
                    Log.d("TAG", "shareImageToPackage: " + ex.message)
                }

            }
        }
    }

    companion object {
        /**
         * BACK is the only named action value; every other value means share.
         */
        const val BACK = 0
    }
}
