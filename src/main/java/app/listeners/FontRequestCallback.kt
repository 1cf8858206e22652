/*
 * Receives the result of a downloadable-font request for the editor. A retrieved typeface is added
 * under fontName to the editor's font list and the adapter is refreshed; a failure is only logged
 * together with the query and the name.
 */
package app.listeners

import android.graphics.Typeface
import android.util.Log
import androidx.core.provider.FontsContractCompat
import app.model.FontItem
import com.drabelix.maker.greetingcard.design.creator.EditorActivity

class FontRequestCallback(
    private val editor: EditorActivity,
    private val fontName: String,
    private val query: String
) : FontsContractCompat.FontRequestCallback() {

    override fun onTypefaceRequestFailed(reason: Int) {
        Log.d("RequestingFontE", "Requesting a font. Query: $query$fontName")
    }

    override fun onTypefaceRetrieved(typeface: Typeface) {
        editor.fontFamilyArrayList.add(FontItem(typeface, fontName))
        editor.fontFamilyAdapter.notifyDataSetChanged()
    }
}
