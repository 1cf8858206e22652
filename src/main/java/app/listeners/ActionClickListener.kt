/*
 * Handles taps for six kinds of list rows with one listener. Each public constructor stores a
 * fixed tag in actionType and its three arguments in owner, holder and extra, and onClick casts
 * them back by that tag. Tag 0 applies a colour filter in the editor, 1 picks an image, 2 toggles
 * a layer's lock, 3 selects or opens a saved item, 4 opens a template and 5 toggles a favourite.
 * Several paths hand a callback to InterstitialAdManager.showAd instead of acting at once. The
 * single-pick image path and the template path first check storage permission below API 30.
 */
package app.listeners

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.ads.TemplateAdapter
import app.ads.DismissOnClickListener
import app.ads.NoOpImageListener
import app.ads.WatchAdClickListener
import app.adapter.ImagePickerFragment
import app.adapter.LayerListAdapter
import app.adapter.SavedItemsAdapter
import app.editor.dialog.DispatchCallback
import app.editor.dialog.EditorDialogActionHandler
import app.editor.dialog.ResultCallback
import app.model.Item
import stickers.Sticker
import ads.InterstitialAdManager
import com.drabelix.maker.greetingcard.design.creator.EditorActivity
import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity
import com.drabelix.maker.greetingcard.design.creator.R

/**
 * The primary constructor is private, so each tag can only be paired with the argument types its
 * own constructor takes. The casts in onClick rely on that pairing and would throw
 * ClassCastException with any other.
 */
class ActionClickListener private constructor(
    private val actionType: Int,
    private val owner: Any,
    private val holder: Any,
    private val extra: Any
) : View.OnClickListener {

    /**
     * Tag 0 is a filter thumbnail row; extra holds the editor whose background image takes the
     * filter.
     */
    constructor(
        adapter: EditorActivity.FilterAdapter,
        holder: EditorActivity.FilterAdapter.FilterViewHolder,
        currentActivity: EditorActivity
    ) : this(0, adapter, holder, currentActivity)

    constructor(
        fragment: ImagePickerFragment,
        holder: ImagePickerFragment.ImagePickerHolder,
        imagePath: String
    ) : this(1, fragment, holder, imagePath)

    /**
     * Tag 2 stores the sticker in the holder slot and the view holder in extra, the reverse of the
     * other constructors' order.
     */
    constructor(
        adapter: LayerListAdapter,
        sticker: Sticker,
        holder: LayerListAdapter.LayerViewHolder
    ) : this(2, adapter, sticker, holder)

    constructor(
        adapter: SavedItemsAdapter,
        holder: SavedItemsAdapter.SavedViewHolder,
        imagePath: String
    ) : this(3, adapter, holder, imagePath)

    constructor(
        adapter: TemplateAdapter,
        holder: TemplateAdapter.TemplateViewHolder,
        item: String
    ) : this(4, adapter, holder, item)

    /**
     * Tag 5 puts the item in owner and the adapter in the holder slot; the else branch of onClick
     * reads them in that order.
     */
    constructor(
        templateItem: Item,
        adapter: template.TemplateAdapter,
        holder: template.TemplateAdapter.TemplateViewHolder
    ) : this(5, templateItem, adapter, holder)

    override fun onClick(view: View?) {
        // Tags 0 to 4 each have their own branch. Tag 5, the only other value the constructors can
        // set, falls to else.
        when (actionType) {
            0 -> {
                val adapter = owner as EditorActivity.FilterAdapter
                val holder = this.holder as EditorActivity.FilterAdapter.FilterViewHolder
                val currentActivity = extra as EditorActivity
                // The previous position is captured before it is overwritten, so both the old and
                // the new position can be passed to adapter.notifyItemChanged.
                val previousSelected = adapter.selectedPosition
                adapter.selectedPosition = holder.adapterPosition
                adapter.notifyItemChanged(previousSelected)
                adapter.notifyItemChanged(adapter.selectedPosition)
                EditorActivity.updateSticker(currentActivity, false, false, null, null, true, null, null, 108)
                // When holder.adapterPosition is 0 the colour filter is removed; any other value builds a
                // matrix from that filter's values.
                if (holder.adapterPosition != 0) {
                    // The chosen filter's red, green and blue scales and its saturation are stored
                    // on the activity, then read back from there to build the colour matrix.
                    currentActivity.scaleX = adapter.filters[holder.adapterPosition].redScale
                    currentActivity.scaleY = adapter.filters[holder.adapterPosition].greenScale
                    currentActivity.scaleRatio = adapter.filters[holder.adapterPosition].blueScale
                    currentActivity.scaleStep = adapter.filters[holder.adapterPosition].saturation
                    val paint = Paint()
                    val saturationMatrix = ColorMatrix()
                    saturationMatrix.setSaturation(currentActivity.scaleStep)
                    val scaleMatrix = ColorMatrix()
                    scaleMatrix.setScale(
                        currentActivity.scaleX,
                        currentActivity.scaleY,
                        currentActivity.scaleRatio,
                        1.0f
                    )
                    // postConcat applies the saturation change first and the per-channel scale
                    // after it. With saturation 1 and scales 1.2, 1.0 and 0.8, a grey pixel of
                    // 100, 100, 100 becomes 120, 100, 80; the alpha scale of 1.0 leaves opacity
                    // unchanged.
                    saturationMatrix.postConcat(scaleMatrix)
                    // The Paint only carries the filter; its getColorFilter result is what reaches
                    // imgBackTheme.
                    paint.setColorFilter(ColorMatrixColorFilter(saturationMatrix))
                    currentActivity.imgBackTheme.setColorFilter(paint.getColorFilter())
                } else {
                    currentActivity.imgBackTheme.setColorFilter(null)
                }
            }

            1 -> {
                val fragment = owner as ImagePickerFragment
                val holder = this.holder as ImagePickerFragment.ImagePickerHolder
                val imagePath = extra as String
                // Multi-select taps skip the storage-permission check that the single-pick path
                // below makes, and they pass true to selectPath where single-pick passes false.
                if (fragment.multiSelect) {
                    if (!fragment.returnResult) {
                        // When offline and holder.adapterPosition is above 3, the path is selected directly
                        // without an ad. Otherwise the interstitial is shown first.
                        if (!AppUtils.isOnline(fragment.context) && holder.adapterPosition > 3) {
                            fragment.selectPath(imagePath, true)
                        } else {
                            // With a connection, or for the first four rows (positions 0 to 3)
                            // even offline, the path is wrapped in ResultCallback and given to
                            // showAd with the fragment's activity.
                            InterstitialAdManager.getInstance().showAd(
                                fragment.context as AppCompatActivity,
                                ResultCallback(fragment, imagePath)
                            )
                        }
                    } else {
                        // When the picker was opened for a result, the path is returned under the
                        // key imageName with RESULT_OK and the activity closes. The caller must
                        // read that same key.
                        val returnIntent = Intent()
                        returnIntent.putExtra("imageName", imagePath)
                        fragment.activity.setResult(Activity.RESULT_OK, returnIntent)
                        fragment.activity.finish()
                    }
                } else {
                    // From API 30 (Build.VERSION_CODES.R) the WRITE_EXTERNAL_STORAGE check is
                    // skipped; below it, the permission must already be granted. On API 29 without
                    // the grant, the permission dialog is shown instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ||
                        androidx.core.content.ContextCompat.checkSelfPermission(fragment.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                        if (!fragment.returnResult) {
                            if (!AppUtils.isOnline(fragment.context) && holder.adapterPosition > 3) {
                                fragment.selectPath(imagePath, false)
                            } else {
                                InterstitialAdManager.getInstance().showAd(
                                    fragment.context as AppCompatActivity,
                                    DispatchCallback(fragment, imagePath)
                                )
                            }
                        } else if (fragment.activity is EditImageActivity) {
                            // The EditImageActivity editor's sticker picker: the sticker goes onto its card.
                            (fragment.activity as EditImageActivity).stickerFragment.loadImageUrl(imagePath)
                        } else {
                            val returnIntent = Intent()
                            returnIntent.putExtra("imageName", imagePath)
                            fragment.activity.setResult(Activity.RESULT_OK, returnIntent)
                            fragment.activity.finish()
                        }
                    } else {
                        // Without the permission, a custom dialog is built. The layout is inflated
                        // against the content view only for its layout parameters (attachToRoot
                        // false), because setView adds it to the dialog.
                        val dialogBuilder = AlertDialog.Builder(fragment.context)
                        val dialogView: View =
                            LayoutInflater.from(fragment.context).inflate(
                                R.layout.custom_dialog_permission,
                                (fragment.context as Activity).findViewById(android.R.id.content),
                                false
                            )
                        dialogBuilder.setView(dialogView)
                        val alertDialog = dialogBuilder.create()
                        val window = alertDialog.window
                        // A transparent window background lets the layout's own background show
                        // instead of the default dialog frame. The call is skipped when window is
                        // null.
                        window?.setBackgroundDrawableResource(android.R.color.transparent)
                        alertDialog.show()
                        dialogView.findViewById<TextView>(R.id.txtClearAllMessagesYes).setOnClickListener(
                            DialogClickListener(fragment, alertDialog)
                        )
                        dialogView.findViewById<TextView>(R.id.txtClearAllMessagesNo).setOnClickListener(
                            DialogDismissListener2(alertDialog, 6)
                        )
                    }
                }
            }

            2 -> {
                val adapter = owner as LayerListAdapter
                val sticker = this.holder as Sticker
                val holder = extra as LayerListAdapter.LayerViewHolder
                // The lock flag is flipped first, and the buttons follow the new value. Locking
                // hides the visibility and delete buttons with INVISIBLE, which keeps their space
                // in the row.
                sticker.isLocked = !sticker.isLocked
                if (sticker.isLocked) {
                    holder.visibilityButton.visibility = View.INVISIBLE
                    holder.deleteButton.visibility = View.INVISIBLE
                } else {
                    holder.visibilityButton.visibility = View.VISIBLE
                    holder.deleteButton.visibility = View.VISIBLE
                }
                // All rows are rebound, then the adapter's listener is told through
                // onLayersChanged; a null listener is skipped.
                adapter.notifyDataSetChanged()
                val listener = adapter.listener
                if (listener != null) {
                    listener.onLayersChanged()
                }
            }

            3 -> {
                val adapter = owner as SavedItemsAdapter
                val holder = this.holder as SavedItemsAdapter.SavedViewHolder
                val imagePath = extra as String
                // A selectedCount above 0 means selection mode, where a tap toggles this row
                // instead of opening it. With nothing selected, a tap never starts selection here;
                // it opens the item through the ad flow below.
                if (adapter.selectedCount > 0) {
                    if (adapter.items[holder.adapterPosition].isSelected) {
                        // selectedCount moves by one together with the row's isSelected flag and
                        // its checkmark, so the count tracks the flags this listener changes.
                        val selectedCount = adapter.selectedCount
                        adapter.selectedCount = selectedCount - 1
                        holder.checkmark.visibility = View.GONE
                        adapter.items[holder.adapterPosition].isSelected = false
                    } else {
                        val selectedCount = adapter.selectedCount
                        adapter.selectedCount = selectedCount + 1
                        holder.checkmark.visibility = View.VISIBLE
                        adapter.items[holder.adapterPosition].isSelected = true
                    }
                    // The second argument reports whether every item is selected. With 5 items and
                    // 4 selected, tapping the unselected one gives onSelectionChanged(5, true);
                    // tapping a selected one after that gives (4, false).
                    if (adapter.selectedCount == adapter.items.size) {
                        adapter.listener.onSelectionChanged(adapter.selectedCount, true)
                    } else {
                        adapter.listener.onSelectionChanged(adapter.selectedCount, false)
                    }
                } else {
                    InterstitialAdManager.getInstance().showAd(
                        adapter.context as AppCompatActivity,
                        DispatchCallback(
                            adapter,
                            imagePath
                        )
                    )
                }
            }

            4 -> {
                val adapter = owner as TemplateAdapter
                val holder = this.holder as TemplateAdapter.TemplateViewHolder
                val item = extra as String
                // The same API 30 rule as the single-pick image path: the storage check runs only
                // below Build.VERSION_CODES.R.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ||
                    androidx.core.content.ContextCompat.checkSelfPermission(adapter.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                    // When offline and holder.adapterPosition is above 3, the watch-ad or buy-pro dialog is
                    // shown and the editor is not opened.
                    if (!AppUtils.isOnline(adapter.context) && holder.adapterPosition > 3) {
                        AppUtils.logMessage("showRemoveAdsDialog")
                        val builder = AlertDialog.Builder(adapter.context)
                        val activity = adapter.context as Activity
                        val dialogView: View =
                            LayoutInflater.from(
                                adapter.context
                            ).inflate(
                                R.layout.remove_watermark_dialog1,
                                activity.findViewById(android.R.id.content),
                                false
                            )
                        builder.setView(dialogView)
                        val alertDialog = builder.create()
                        val window = alertDialog.window
                        window?.setBackgroundDrawableResource(android.R.color.transparent)
                        alertDialog.show()
                        val storage = dialogView.findViewById<ImageView>(R.id.storage)

                        // Glide loads the template's own item string into the dialog's storage
                        // ImageView as a preview, with NoOpImageListener attached as the request
                        // listener.
                        com.bumptech.glide.Glide.with(adapter.context).asDrawable().load(item).listener(NoOpImageListener()).into(storage)

                        // The watch-ad button's listener is built from the dialog view, activity,
                        // adapter, item and dialog; the buy-pro button's listener from the
                        // activity and dialog.
                        dialogView.findViewById<TextView>(R.id.txtShowAd).setOnClickListener(
                            WatchAdClickListener(dialogView, activity, adapter, item, alertDialog)
                        )
                        dialogView.findViewById<TextView>(R.id.txtBuyPro).setOnClickListener(
                            DismissOnClickListener(activity, alertDialog, 0)
                        )
                        // Returning here keeps the editor intent below from being built or handed
                        // on for this tap.
                        return
                    }
                    // The editor is not started directly. The intent carrying the template under
                    // bgImagePath goes to EditorDialogActionHandler, which is given to showAd with
                    // the adapter's activity.
                    val editorIntent = Intent(adapter.context, EditorActivity::class.java)
                    editorIntent.putExtra("bgImagePath", item)
                    InterstitialAdManager.getInstance().showAd(
                        adapter.context as AppCompatActivity,
                        EditorDialogActionHandler(adapter, editorIntent)
                    )
                } else {
                    val builder = AlertDialog.Builder(adapter.context)
                    val activity = adapter.context as Activity
                    val dialogView: View =
                        LayoutInflater.from(
                            adapter.context
                        ).inflate(
                            R.layout.custom_dialog_permission,
                            activity.findViewById(android.R.id.content),
                            false
                        )
                    builder.setView(dialogView)
                    val alertDialog = builder.create()
                    val window = alertDialog.window
                    window?.setBackgroundDrawableResource(android.R.color.transparent)
                    alertDialog.show()
                    // Here Yes gets app.adapter.ActionClickListener, a different class from this
                    // one, built from the adapter and dialog; No gets DialogDismissListener2.
                    dialogView.findViewById<TextView>(R.id.txtClearAllMessagesYes).setOnClickListener(
                        app.adapter.ActionClickListener(adapter, alertDialog)
                    )
                    dialogView.findViewById<TextView>(R.id.txtClearAllMessagesNo).setOnClickListener(
                        DialogDismissListener2(alertDialog, 9)
                    )
                }
            }

            else -> {
                val templateItem = owner as Item
                val adapter = this.holder as template.TemplateAdapter
                val holder = extra as template.TemplateAdapter.TemplateViewHolder
                // The item passed at construction has its favourite flag flipped and its id copied
                // from the template at the tapped position. The heart icon is then picked from the
                // new flag.
                templateItem.isFavorite = !templateItem.isFavorite
                templateItem.id = adapter.templates[holder.adapterPosition].id
                holder.favView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(
                    adapter.context,
                    if (templateItem.isFavorite) R.drawable.ic_template_fav_selected else R.drawable.ic_template_fav
                ))
                AppUtils.logMessage("imgFav : pos " + adapter.templates[holder.adapterPosition].id + " isfav = " + adapter.templates[holder.adapterPosition].isFavorite)
                holder.adapterPosition
                // The template id must be numeric text: an id of 42 reaches onFavoriteToggled as
                // the number 42. A null id throws at !!, and non-digit text throws
                // NumberFormatException.
                adapter.listener.onFavoriteToggled(Integer.parseInt(adapter.templates[holder.adapterPosition].id!!))
            }
        }
    }
}
