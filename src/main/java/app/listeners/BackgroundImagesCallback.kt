package app.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import app.editor.EditorBackgroundAdapter
import com.drabelix.maker.greetingcard.design.creator.EditorActivity

/**
 * Failures are ignored, which leaves the background list as it was.
 */
class BackgroundImagesCallback(private val editor: EditorActivity) : yd.d_2<Any?> {

    override fun a(call: yd.b_2<Any?>, response: yd.z_2<Any?>) {
        // Only a successful response is used. Its body is copied into a new ArrayList, and the
        // container count goes up by one per load.
        if (response.a()) {
            val backgrounds = ArrayList(response.b as Collection<*>)
            editor.adContainer().setCount(editor.adContainer().getCount() + 1)
            AppUtils.logMessage("showBackgroundImages")
            val adapter = EditorBackgroundAdapter(backgrounds, editor, editor, editor)
            editor.recyclerViewBackgroundMainInEditor.layoutManager = LinearLayoutManager(editor, LinearLayoutManager.HORIZONTAL, false)
            editor.recyclerViewBackgroundMainInEditor.adapter = adapter
        }
    }

    override fun b(call: yd.b_2<Any?>, t: Throwable) {
    }
}
