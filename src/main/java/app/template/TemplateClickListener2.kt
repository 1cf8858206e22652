/*
 * Handles a tap on a template thumbnail, and only items with isFav set react. Once the storage
 * check passes, offline taps past position 3 open a dialog that previews the thumbnail and offers
 * show-ad and buy-pro buttons. Other taps log an analytics event and pass an EditorActivity
 * intent, carrying the background URL and details, to InterstitialAdManager.showAd with an
 * EditorDialogActionHandler. If the check fails, a permission dialog with yes and no buttons opens
 * instead.
 */
package app.template

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog
import app.adapter.ActionClickListener
import app.adapter.DialogPositiveListener
import app.ads.DismissOnClickListener
import app.editor.dialog.EditorDialogActionHandler
import app.listeners.AppUtils
import app.listeners.ClickListenerBinder
import app.listeners.ViewInflater
import ads.InterstitialAdManager
import com.drabelix.maker.greetingcard.design.creator.EditorActivity
import com.drabelix.maker.greetingcard.design.creator.R
import kotlin.jvm.internal.Ref

/**
 * path is the thumbnail URL used for the preview. pathOfBG is read through element on each tap
 * rather than copied here.
 */
class TemplateClickListener2(
    private val adapter: TemplateAdapter,
    private val position: Int,
    private val path: String,
    private val pathOfBG: Ref.ObjectRef<String>
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Taps on items whose isFav is false do nothing.
        if (adapter.items[position].isFav) {
            // From API R onward the second check is skipped. Below R, the call must return
            // PERMISSION_GRANTED to go on; otherwise the permission dialog is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ||
                androidx.core.content.ContextCompat.checkSelfPermission(adapter.context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
            ) {
                // Mirrors the ad badge rule in TemplateAdapter. Offline at position 5 opens this
                // dialog, while online at position 5 goes straight to the editor branch.
                if (!AppUtils.isOnline(adapter.context) && position > 3) {
                    val bgPath = pathOfBG.element
                    AppUtils.log("showRemoveAdsDialog")
                    val dialogBuilder =
                        AlertDialog.Builder(adapter.context)
                    val activity = adapter.context as Activity
                    val parentLayout =
                        activity.findViewById<ViewGroup>(android.R.id.content)
                    val dialogView =
                        ViewInflater.inflate2(adapter.context, R.layout.remove_watermark_dialog1, parentLayout, false)
                    dialogBuilder.setView(dialogView)
                    val alertDialog = dialogBuilder.create()
                    // Clears the window's default background so only the inflated layout is
                    // visible.
                    alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    alertDialog.show()
                    val preview = dialogView.findViewById<ImageView>(R.id.storage)
                    // The preview loads the thumbnail URL, not the background URL that is passed
                    // on to the positive button.
                    com.bumptech.glide.Glide.with(adapter.context).asDrawable().load(path).listener(NullImageListener()).into(preview)
                    // DialogPositiveListener gets the background URL read just before the dialog
                    // was built, along with the adapter, position and dialog.
                    dialogView.findViewById<TextView>(R.id.txtShowAd).setOnClickListener(
                        DialogPositiveListener(dialogView, activity, adapter, bgPath, position, alertDialog)
                    )
                    dialogView.findViewById<TextView>(R.id.txtBuyPro)
                        .setOnClickListener(DismissOnClickListener(activity, alertDialog, 1))
                } else {
                    // The event name embeds categoryId, for example
                    // "fav_template_Birthday_item_pressed".
                    AppUtils.logAnalyticsEvent(
                        adapter.context,
                        "fav_template_" + adapter.categoryId + "_item_pressed"
                    )
                    val editorIntent = Intent(adapter.context, EditorActivity::class.java)
                    // The editor receives the thumbnailId-based URL under "bgImagePath".
                    editorIntent.putExtra("bgImagePath", pathOfBG.element)
                    // "myList" is added only when details is non-null and non-empty, so the editor
                    // may get no such extra.
                    if (!adapter.items[position].details.isNullOrEmpty())
                        editorIntent.putExtra("myList", adapter.items[position].details)

                    // Requires the context to be an AppCompatActivity, or the cast throws
                    // ClassCastException.
                    InterstitialAdManager.getInstance().showAd(
                        adapter.context as AppCompatActivity,
                        EditorDialogActionHandler(adapter, editorIntent)
                    )
                }
            } else {
                //PERMISSION REQUIRED
                val dialogBuilder =
                    AlertDialog.Builder(adapter.context)
                val parentLayout =
                    (adapter.context as Activity).findViewById<ViewGroup>(android.R.id.content)
                val dialogView =
                    ViewInflater.inflate2(adapter.context, R.layout.custom_dialog_permission, parentLayout, false);
                dialogBuilder.setView(dialogView)
                val alertDialog = dialogBuilder.create()
                alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                alertDialog.show()
                val clearAllYes = dialogView.findViewById<TextView>(R.id.txtClearAllMessagesYes)
                // The yes button gets the adapter and the dialog, and the no button is bound
                // through ClickListenerBinder.
                clearAllYes.setOnClickListener(ActionClickListener(adapter, alertDialog))
                ClickListenerBinder.bindClickListener(
                    alertDialog,
                    10,
                    dialogView.findViewById(R.id.txtClearAllMessagesNo)
                )


            }
        }

    }
}
