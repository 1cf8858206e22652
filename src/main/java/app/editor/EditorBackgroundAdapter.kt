/*
 * Lists background categories in the editor, with each row showing the category name and a preview
 * taken from its first background. The preview URL is content_base_url plus a fixed path, then
 * "im_" joined to the category name as the folder, then that background's imagesName. A row click
 * reports its current adapter position to the ItemSelectListener with mode "bg" and an empty third
 * argument.
 */
package app.editor

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.CategoryItem
import android.util.Log
import app.selection.ItemSelectListener
import com.bumptech.glide.Glide
import com.drabelix.maker.greetingcard.design.creator.R

class EditorBackgroundAdapter(
    list: List<CategoryItem>, var context: Context,
    activity: Activity?, var listener: ItemSelectListener
) :
    RecyclerView.Adapter<EditorBackgroundAdapter.EditorBackgroundHolder>() {

    var items: List<CategoryItem> = list

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: EditorBackgroundHolder, position: Int) {
        // Any exception while binding, such as a null or empty genericBgs list, is caught and
        // logged with the position. The row is left only partly bound.
        try {
            if (items[holder.adapterPosition].catName != null) {
                holder.title.text = items[holder.adapterPosition].catName
                // The first background of the category is used as its preview image
                val imagePath = items[holder.adapterPosition].genericBgs!![0].imagesName
                val imgPath =
                    context.getString(R.string.content_base_url) + "invitation_maker/jb//images/im_Generic_Bgs/im_" + items[holder.adapterPosition].catName + "/" + imagePath
                Glide.with(context).load(imgPath).into(holder.image)
            } else {
                // A null name blanks the title and clears the image, so a recycled row shows no
                // leftover preview.
                holder.title.text = ""
                Glide.with(context).clear(holder.image)
            }
            holder.itemView.setOnClickListener {
                listener.selectMode(
                    holder.adapterPosition,
                    "bg",
                    ""
                )
            }
        } catch (e: Exception) {
            Log.e("TAG", "index problem $position")
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditorBackgroundHolder {
        return EditorBackgroundHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_eiditor_background_main, parent, false)
        )
    }

    inner class EditorBackgroundHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.txtNameBGFilter)
        var image: ImageView = itemView.findViewById(R.id.imgTemplate)

    }

}
