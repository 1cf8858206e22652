/*
 * Reacts to the end of an interstitial ad show by maybe resetting a user-action counter and then
 * opening the next screen. Each public constructor sets kind, owner and argument together, so the
 * casts in onResult match the pair given: kind 4 holds a picker fragment and an image path, kind 5
 * a saved-items adapter and a path. Both branches require the context to be an AppCompatActivity,
 * or the cast throws.
 */
package app.editor.dialog

import app.adapter.ImagePickerFragment
import app.adapter.SavedItemsAdapter
import ads.AdPreferences
import ads.InterstitialAdManager
import androidx.appcompat.app.AppCompatActivity
import com.drabelix.maker.greetingcard.design.creator.EditorActivity
import com.drabelix.maker.greetingcard.design.creator.FullScreen

// Shared callback; [kind] tells which owner/argument pair it was built with.
class DispatchCallback private constructor(
    val kind: Int,
    val owner: Any,
    val argument: Any
) :
    InterstitialAdManager.ShowResultListener {

    // 4
    constructor(fragment: ImagePickerFragment, path: String) : this(4, fragment, path)

    // 5
    constructor(adapter: SavedItemsAdapter, path: String) : this(5, adapter, path)

    override fun onResult(success: Boolean) {
        when (kind) {
            4 -> {
                val fragment = owner as ImagePickerFragment
                val path = argument as String
                if (success) {
                    AdPreferences.getInstance(fragment.context as AppCompatActivity)
                        ?.setUserActionCount(0)
                }
                // Navigation runs whether or not the ad showed; success only decides whether the
                // counter is written.
                fragment.context.startActivity(
                    android.content.Intent(fragment.context, EditorActivity::class.java)
                        .putExtra("bgImagePath", path)
                )
            }
            else -> {
                val adapter = owner as SavedItemsAdapter
                val path = argument as String
                // Unlike the picker branch, a successful show stores 1 here, not 0, and the
                // hosting activity is closed once FullScreen starts.
                if (success) {
                    AdPreferences.getInstance(adapter.context as AppCompatActivity)
                        ?.setUserActionCount(1)
                }
                adapter.context.startActivity(
                    android.content.Intent(adapter.context, FullScreen::class.java)
                        .putExtra("imagePath", path)
                        .putExtra("isFromSave", false)
                )
                (adapter.context as AppCompatActivity).finish()
            }
        }
    }
}
