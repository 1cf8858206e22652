/*
 * Shows overlay previews, each drawing one item's drawable at half opacity over the same base
 * bitmap. Taps go to `EditorClickListener3`, and the owner receives the chosen drawable through
 * `OverlayCallback`.
 */
package app.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.EditorClickListener3
import app.model.OverlayItem
import com.drabelix.maker.greetingcard.design.creator.R

class OverlayAdapter(
    val OverLayDataList: List<OverlayItem>,
    context: Context,
    val baseBitmap: Bitmap?,
    val overLayCallBack: OverlayCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The owner implements this to receive the chosen overlay drawable.
     */
    interface OverlayCallback {
        fun onOverlaySelected(drawable: Drawable)
    }

    inner class OverlayViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mainImage: ImageView = view.findViewById(R.id.mainBGOverLay)
        val overlayImage: ImageView = view.findViewById(R.id.overLay)
    }

    override fun getItemCount(): Int = OverLayDataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.overlay_item, parent, false)
        return OverlayViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as OverlayViewHolder

        // Every row shows the same base image. When `baseBitmap` is null the image view is
        // cleared.
        viewHolder.mainImage.setImageBitmap(baseBitmap)

        viewHolder.overlayImage.setImageDrawable(OverLayDataList[viewHolder.getAdapterPosition()].drawable)

        // Half opacity keeps the base bitmap visible beneath the overlay in each preview.
        viewHolder.overlayImage.alpha = 0.5f

        viewHolder.itemView.setOnClickListener(EditorClickListener3(this, viewHolder))
    }
}
