/*
 * Fills the editor's overlay picker, or shows a placeholder when there is no background bitmap
 * yet. The overlay list arrives through a Ref.ObjectRef, so its element is read when load runs,
 * not when the object is built. load switches no dispatcher and changes views, so it must be
 * called on the main thread.
 */
package com.drabelix.maker.greetingcard.design.creator

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.OverlayAdapter
import app.model.OverlayItem
import kotlin.jvm.internal.Ref

class OverlayLoadCoroutine(
    private val activity: EditorActivity,
    private val overlays: Ref.ObjectRef<List<OverlayItem>>
) {

    suspend fun load() {
        // Only a BitmapDrawable with a bitmap counts as a background; any other drawable, or none,
        // leads to the placeholder branch.
        if ((activity.imgBackTheme.drawable as? BitmapDrawable)?.bitmap != null) {
            activity.findViewById<ConstraintLayout>(R.id.overLayMain).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.linearBGMissingOverlay).visibility = View.GONE
            val overlayAdapter = OverlayAdapter(
                this.overlays.element,
                activity,
                (activity.imgBackTheme.drawable as? BitmapDrawable)?.bitmap!!,
                activity
            )
            activity.recyclerViewOverlay.layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            activity.recyclerViewOverlay.adapter = overlayAdapter
        } else {
            activity.findViewById<LinearLayout>(R.id.linearBGMissingOverlay).visibility = View.VISIBLE
            activity.findViewById<ConstraintLayout>(R.id.overLayMain).visibility = View.GONE
        }
    }
}
