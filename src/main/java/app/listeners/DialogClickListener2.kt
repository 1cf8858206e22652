/*
 * Handles clicks for four different screens, chosen by which constructor built the listener: each
 * constructor records a kind code and its four arguments in untyped slots, and onClick casts the
 * slots back for that kind. Kind 0 applies a text-sticker edit, and kind 1 routes a star rating
 * either to a feedback mail or to the store page. Kinds 2 and 3 open a background or template:
 * they pass a storage-permission check, then show an ad-or-buy dialog to users without premium
 * past the fourth item, and otherwise hand an editor intent to the interstitial ad manager.
 */
package app.listeners

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import ads.InterstitialAdManager
import app.adapter.ActivityHost
import com.bumptech.glide.Glide
import com.drabelix.maker.greetingcard.design.creator.EditorActivity
import com.drabelix.maker.greetingcard.design.creator.HomeActivity
import com.drabelix.maker.greetingcard.design.creator.ActionClickListener
import app.adapter.DialogPositiveListener
import app.ads.DismissOnClickListener
import app.ads.NoOpImageListener
import app.editor.dialog.EditorDialogActionHandler
import app.editor.dialog.EditorDialogHandler
import com.drabelix.maker.greetingcard.design.creator.R
import stickers.Sticker
import stickers.TextSticker
import template.TemplateAdapter

class DialogClickListener2 : View.OnClickListener {
    /**
     * Picks the onClick branch: 0 is the text edit, 1 the rating, 2 the background and any other
     * value the template; only the constructors set it.
     */
    private val kind: Int
    /**
     * The four slots keep constructor arguments in order as Any, so what each holds depends on
     * kind and onClick must cast in the same order.
     */
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val fourth: Any?

    constructor(activity: EditorActivity, sticker: Sticker?, edStickerText: EditText, alertDialog: AlertDialog) {
        // Text-edit dialog of the editor; a null or non-text sticker only gets the update call and
        // the dismiss.
        kind = 0
        first = activity
        this.second = sticker
        third = edStickerText
        this.fourth = alertDialog
    }

    constructor(ratingBar: RatingBar, activity: HomeActivity, submit: TextView, alertDialog: AlertDialog) {
        // Rating dialog; submit is the button that gets disabled for a while when no rating is
        // set.
        this.kind = 1
        this.first = ratingBar
        this.second = activity
        this.third = submit
        this.fourth = alertDialog
    }

    constructor(adapter: ActivityHost, pathOFBG: String, holder: ActivityHost.BackgroundViewHolder, path: String) {
        // Background item; pathOFBG is the image handed on, while path is only the preview shown
        // in the remove-ads dialog.
        this.kind = 2
        this.first = adapter
        this.second = pathOFBG
        this.third = holder
        this.fourth = path
    }

    constructor(adapter: TemplateAdapter, holder: TemplateAdapter.TemplateViewHolder, path: String, pathOfBG: String) {
        // Template item; the slots differ from kind 2, with holder second and the two paths third
        // and fourth.
        this.kind = 3
        this.first = adapter
        this.second = holder
        this.third = path
        this.fourth = pathOfBG
    }


    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = first as EditorActivity
                val sticker = second as Sticker?
                val edStickerText = third as EditText
                val alertDialog = fourth as AlertDialog
                // Runs before the text check, so it happens even when the edit is then rejected.
                activity.updateSticker(false, false)
                if (sticker is TextSticker) {
                    // Only an empty string is rejected, which leaves the old text; a string of
                    // spaces passes.
                    if (edStickerText.text.toString().length > 0) {
                        sticker.text = edStickerText.text.toString()
                        // resizeText runs after the new text is set and before invalidate, so the
                        // redraw uses the resized sticker.
                        sticker.resizeText()
                        activity.stickerView?.invalidate()
                    } else {
                        // Toast only; the dialog still closes below, so the user must reopen it to
                        // try again.
                        AppUtils.showToast(activity, "Text can't be empty")
                    }
                }
                // Closes the dialog in every case, including rejected text and non-text stickers.
                alertDialog.dismiss()
            }

            1 -> {
                val ratingBar = first as RatingBar
                val activity = second as HomeActivity
                val submit = third as TextView
                val alertDialog = fourth as AlertDialog
                // Below 0.5 counts as no rating; up to 3.0 goes to mail, so 3.0 sends mail and 3.5
                // opens the store.
                if (ratingBar.rating < 0.5) {
                    AppUtils.showToast(activity, "Please Rate First")
                    submit.isEnabled = false
                    // The re-enable is posted to the main looper for 3000 ms later, and the dialog
                    // stays open meanwhile.
                    Handler(Looper.getMainLooper()).postDelayed({ submit.isEnabled = true }, 3000L)
                } else if (ratingBar.rating <= 3.0f) {
                    // low ratings are sent as feedback by mail instead of to the store
                    try {
                        // SENDTO with a mailto: URI targets mail apps; recipient and subject come
                        // from string resources, the subject being the app name plus FeedBack.
                        val intent = Intent("android.intent.action.SENDTO")
                        intent.data = Uri.parse("mailto:")
                        intent.putExtra(
                            "android.intent.extra.EMAIL",
                            arrayOf(activity.resources.getString(R.string.account_email))
                        )
                        intent.putExtra(
                            "android.intent.extra.SUBJECT",
                            activity.resources.getString(R.string.app_name) + " FeedBack"
                        )
                        try {
                            // With no app to handle the mail, nothing starts and the dialog still
                            // closes; any exception while building or starting is swallowed.
                            if (intent.resolveActivity(activity.packageManager) != null) {
                                activity.startActivity(intent)
                            }
                        } catch (e: ActivityNotFoundException) {
                            // ignored
                        }
                    } catch (e: Exception) {
                        // ignored
                    }
                    alertDialog.dismiss()
                } else {
                    val packageName = activity.packageName.toString()
                    // The market: URI opens the store app; if none handles it, the same package
                    // page opens over http.
                    try {
                        activity.startActivity(
                            Intent("android.intent.action.VIEW", Uri.parse("market://details?id=$packageName"))
                        )
                    } catch (e: ActivityNotFoundException) {
                        activity.startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                            )
                        )
                    }
                    alertDialog.dismiss()
                }
            }

            2 -> {
                // Checks run in order: a result-returning host, then the storage permission (not
                // checked from API 30, Build.VERSION_CODES.R, upward), then the premium gate, then
                // the editor launch.
                val adapter = first as ActivityHost
                val pathOFBG = second as String
                val holder = third as ActivityHost.BackgroundViewHolder
                val path = fourth as String
                // When the host expects a result, the background path goes back with RESULT_OK
                // and the host finishes. No permission check or editor launch happens.
                if (adapter.returnResult) {
                    // The extra key bgImagePath is the same one the editor launch below uses.
                    val intent = Intent()
                    intent.putExtra("bgImagePath", pathOFBG)
                    adapter.activity.setResult(Activity.RESULT_OK, intent)
                    adapter.activity.finish()
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || ContextCompat.checkSelfPermission(
                        adapter.context, "android.permission.WRITE_EXTERNAL_STORAGE"
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // free users get the remove-ads dialog past the first items
                    if (!AppUtils.isPremium(adapter.context) && holder.adapterPosition > 3) {
                        // Positions 0 to 3 open directly even without premium, and position 4 is
                        // the first gated one; the position is read here and passed to
                        // DialogPositiveListener.
                        val position = holder.adapterPosition
                        AppUtils.logMessage("showRemoveAdsDialog")
                        val builder = AlertDialog.Builder(adapter.context)
                        val activity = adapter.context as Activity
                        // The content view only supplies layout params to inflate; with
                        // attachToRoot false the view is attached through setView.
                        val viewGroup = activity.findViewById<ViewGroup>(android.R.id.content)
                        val dialogView = LayoutInflater.from(adapter.context)
                            .inflate(R.layout.remove_watermark_dialog1, viewGroup, false)
                        builder.setView(dialogView)
                        val dialog = builder.create()
                        // A transparent window background lets the layout draw its own shape
                        // instead of the default dialog frame.
                        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                        dialog.show()
                        val storage = dialogView.findViewById<ImageView>(R.id.storage)
                        // The preview loads path, while the ad button passes pathOFBG and the
                        // captured position on; the buy button uses DismissOnClickListener with
                        // code 1.
                        Glide.with(adapter.context).asDrawable().load(path).listener(NoOpImageListener()).into(storage)
                        dialogView.findViewById<TextView>(R.id.txtShowAd)
                            .setOnClickListener(DialogPositiveListener(dialogView, activity, adapter, pathOFBG, position, dialog))
                        dialogView.findViewById<TextView>(R.id.txtBuyPro)
                            .setOnClickListener(DismissOnClickListener(activity, dialog, 1))
                    } else {
                        val intent = Intent(adapter.context, EditorActivity::class.java)
                        intent.putExtra("bgImagePath", pathOFBG)
                        ArrayList<Any>()
                        // myList is added only for a non-empty element list, so for a null or
                        // empty list the editor gets no such extra.
                        val elements: Collection<*>? = adapter.items[holder.adapterPosition].elements
                        if (!elements.isNullOrEmpty()) {
                            intent.putExtra("myList", adapter.items[holder.adapterPosition].elements)
                        }
                        // The editor intent is handed to EditorDialogHandler together with the
                        // interstitial request rather than started here.
                        InterstitialAdManager.getInstance()
                            .showAd(adapter.context as AppCompatActivity, EditorDialogHandler(adapter, intent))
                    }
                } else {
                    // The permission dialog sends Yes to ActionClickListener and No to
                    // DialogDismissListener2 with code 8. The template branch uses 11.
                    val builder = AlertDialog.Builder(adapter.context)
                    // Built like the remove-ads dialog, over the same content view and with a
                    // transparent window.
                    val viewGroup = (adapter.context as Activity).findViewById<ViewGroup>(android.R.id.content)
                    val dialogView = LayoutInflater.from(adapter.context)
                        .inflate(R.layout.custom_dialog_permission, viewGroup, false)
                    builder.setView(dialogView)
                    val dialog = builder.create()
                    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    dialog.show()
                    dialogView.findViewById<TextView>(R.id.txtClearAllMessagesYes)
                        .setOnClickListener(ActionClickListener(adapter, dialog))
                    dialogView.findViewById<TextView>(R.id.txtClearAllMessagesNo)
                        .setOnClickListener(DialogDismissListener2(dialog, 8))
                }
            }

            else -> {
                // Same flow as kind 2 but without the result-return path; a granted or unneeded
                // permission leads to the premium gate.
                val adapter = first as TemplateAdapter
                val holder = second as TemplateAdapter.TemplateViewHolder
                val path = third as String
                val pathOfBG = fourth as String
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || ContextCompat.checkSelfPermission(
                        adapter.context, "android.permission.WRITE_EXTERNAL_STORAGE"
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // free users get the remove-ads dialog past the first items
                    if (!AppUtils.isPremium(adapter.context) && holder.adapterPosition > 3) {
                        // Same cut-off as kind 2: positions above 3 are gated without premium.
                        val position = holder.adapterPosition
                        AppUtils.logMessage("showRemoveAdsDialog")
                        val builder = AlertDialog.Builder(adapter.context)
                        val activity = adapter.context as Activity
                        val viewGroup = activity.findViewById<ViewGroup>(android.R.id.content)
                        val dialogView = LayoutInflater.from(adapter.context)
                            .inflate(R.layout.remove_watermark_dialog1, viewGroup, false)
                        builder.setView(dialogView)
                        val dialog = builder.create()
                        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                        dialog.show()
                        val storage = dialogView.findViewById<ImageView>(R.id.storage)
                        // Preview from path; pathOfBG and the captured position go to
                        // DialogPositiveListener.
                        Glide.with(adapter.context).asDrawable().load(path).listener(NoOpImageListener()).into(storage)
                        dialogView.findViewById<TextView>(R.id.txtShowAd)
                            .setOnClickListener(DialogPositiveListener(dialogView, activity, adapter, pathOfBG, position, dialog))
                        dialogView.findViewById<TextView>(R.id.txtBuyPro)
                            .setOnClickListener(DismissOnClickListener(activity, dialog, 1))
                    } else {
                        // The flag is set before the interstitial request, so it is already true
                        // when EditorDialogActionHandler receives the intent.
                        TemplateAdapter.templateClicked = true
                        // The event name embeds categoryPath, so a path of birthday gives
                        // template_birthday_item_pressed.
                        AppUtils.logAnalyticsEvent(adapter.context, "template_" + adapter.categoryPath + "_item_pressed")
                        val intent = Intent(adapter.context, EditorActivity::class.java)
                        intent.putExtra("bgImagePath", pathOfBG)
                        ArrayList<Any>()
                        val elements: Collection<*>? = adapter.templates[holder.adapterPosition].elements
                        if (!elements.isNullOrEmpty()) {
                            // As in kind 2, myList is attached only for a non-empty list.
                            intent.putExtra("myList", adapter.templates[holder.adapterPosition].elements)
                        }
                        // Here the handler is EditorDialogActionHandler with the template adapter.
                        InterstitialAdManager.getInstance()
                            .showAd(adapter.context as AppCompatActivity, EditorDialogActionHandler(adapter, intent))
                    }
                } else {
                    val builder = AlertDialog.Builder(adapter.context)
                    val viewGroup = (adapter.context as Activity).findViewById<ViewGroup>(android.R.id.content)
                    val dialogView = LayoutInflater.from(adapter.context)
                        .inflate(R.layout.custom_dialog_permission, viewGroup, false)
                    builder.setView(dialogView)
                    val dialog = builder.create()
                    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    dialog.show()
                    // Yes passes the template adapter to ActionClickListener.
                    dialogView.findViewById<TextView>(R.id.txtClearAllMessagesYes)
                        .setOnClickListener(ActionClickListener(adapter, dialog))
                    dialogView.findViewById<TextView>(R.id.txtClearAllMessagesNo)
                        .setOnClickListener(DialogDismissListener2(dialog, 11))
                }
            }
        }
    }
}
