/*
 * Receives the Retrofit response for the editor's background list. On success it copies the body,
 * bumps the editor's ad-container count by one, and shows the items in a horizontal RecyclerView
 * through EditorBackgroundAdapter. Unsuccessful responses and failures leave the list untouched.
 */
package app.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.CategoryItem
import app.editor.EditorBackgroundAdapter
import com.drabelix.maker.greetingcard.design.creator.EditorActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BackgroundImagesCallback(private val editor: EditorActivity) : Callback<List<CategoryItem>> {

    override fun onResponse(call: Call<List<CategoryItem>>, response: Response<List<CategoryItem>>) {
        if (response.isSuccessful) {
            // body()!! expects a successful response to carry a body; the ArrayList copy gives the
            // adapter its own mutable list.
            val backgrounds = ArrayList(response.body()!!)
            editor.adContainer().setCount(editor.adContainer().getCount() + 1)
            AppUtils.logMessage("showBackgroundImages")
            val adapter = EditorBackgroundAdapter(backgrounds, editor, editor, editor)
            editor.recyclerViewBackgroundMainInEditor.layoutManager = LinearLayoutManager(editor, LinearLayoutManager.HORIZONTAL, false)
            editor.recyclerViewBackgroundMainInEditor.adapter = adapter
        }
    }

    override fun onFailure(call: Call<List<CategoryItem>>, t: Throwable) {
    }
}
