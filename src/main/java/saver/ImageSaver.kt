package saver

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity
import com.drabelix.maker.greetingcard.design.creator.FinishActivity
import java.io.File
import java.io.FileOutputStream

/**
 * Saves the EditImageActivity editor's card: draws the card's view into a picture, writes it as a
 * PNG to the path the editor was started with ("extra_output"; when none was given, to the app's
 * files), hands that path back as the editor's result, and opens the finished-card screen on the
 * same picture (the program's FinishActivity reads it from the cache's tempBMP) under request code
 * 129, on whose return the editor finishes.
 */
class ImageSaver {
    companion object {
        const val FINISH_REQUEST_CODE = 129

        @JvmStatic
        fun saveImage(card: View, editor: EditImageActivity) {
            val bitmap = Bitmap.createBitmap(card.width, card.height, Bitmap.Config.ARGB_8888)
            card.draw(Canvas(bitmap))
            val output = if (editor.outputPath.isNullOrEmpty()) {
                File(editor.filesDir, "card_${System.currentTimeMillis()}.png")
            } else {
                File(editor.outputPath)
            }
            output.parentFile?.mkdirs()
            FileOutputStream(output).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            output.copyTo(File(editor.cacheDir, "tempBMP"), overwrite = true)
            editor.setResult(Activity.RESULT_OK, Intent().putExtra("extra_output", output.absolutePath))
            editor.startActivityForResult(Intent(editor, FinishActivity::class.java), FINISH_REQUEST_CODE)
        }
    }
}
