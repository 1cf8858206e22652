/*
 * Turns a click into one of six actions, chosen by a type tag that each secondary constructor
 * fixes as 0 to 5. The tag says what `sender` and `param` hold, and `onClick` casts them back to
 * those types. The actions open the editor with a background path, hand a remote background URL to
 * the editor listener, request storage permission, open the premium dialog, or start deleting
 * saved items on a background coroutine. A new kind of action needs its own constructor, a new tag
 * and a matching `when` branch, so that the casts stay in step.
 */
package app.adapter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.ads.TemplateAdapter
import androidx.appcompat.app.AppCompatActivity
import app.billing.PremiumDialog
import app.editor.EditorBackgroundAdapter
import app.favourite.MyWorkFragment
import app.favourite.ProgressDialogDelaySuspend
import app.listeners.AppUtils
import app.listeners.DialogClickListener
import app.listeners.DialogDismissListener2
import com.drabelix.maker.greetingcard.design.creator.EditorActivity
import com.drabelix.maker.greetingcard.design.creator.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The constructor is private, so `type` can only come from the public constructors below and
 * always matches the runtime types of `sender` and `param`.
 */
class ActionClickListener private constructor(
    val type: Int,
    val sender: Any,
    val param: Any
) : View.OnClickListener {

    constructor(adapter: BackgroundAdapter, path: String) : this(0, adapter, path)

    constructor(adapter: EditorBackgroundAdapter, holder: EditorBackgroundAdapter.EditorBackgroundHolder) : this(1, adapter, holder)

    constructor(adapter: TemplateAdapter, dialog: AlertDialog) : this(2, adapter, dialog)

    constructor(adapter: app.template.TemplateAdapter, dialog: AlertDialog) : this(3, adapter, dialog)

    constructor(activity: Activity, dialog: AlertDialog) : this(4, activity, dialog)

    constructor(fragment: MyWorkFragment, dialog: AlertDialog) : this(5, fragment, dialog)

    override fun onClick(v: View?) {
        when (type) {

            // Background tap: open the editor with the image path, or ask for storage permission
            // when it is missing.
            0 -> {
                val adapter = sender as BackgroundAdapter
                val path = param as String

                // From Android 11 (API 30, `VERSION_CODES.R`) on, no write-storage check is made
                // and the path counts as allowed.
                val isGranted =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                        ContextCompat.checkSelfPermission(adapter.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    else true

                if (isGranted) {
                    Intent(adapter.context, EditorActivity::class.java).apply {
                        // The editor receives the background under the extra key "bgImagePath".
                        putExtra("bgImagePath", path)
                        adapter.context.startActivity(this)
                    }
                } else {
                    val builder = AlertDialog.Builder(adapter.context)
                    // This cast needs the adapter's context to be an Activity. The content view is
                    // only the inflate parent, so the dialog layout gets layout params without
                    // being attached.
                    val rootView = (adapter.context as Activity)
                        .findViewById<ViewGroup>(android.R.id.content)

                    val dialogView = LayoutInflater.from(adapter.context)
                        .inflate(R.layout.custom_dialog_permission, rootView, false)

                    builder.setView(dialogView)
                    val dialog = builder.create()
                    // A transparent window background lets the custom layout's own shape show
                    // instead of the default dialog frame.
                    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    dialog.show()

                    val yesBtn: TextView = dialogView.findViewById(R.id.txtClearAllMessagesYes)
                    val noBtn: TextView = dialogView.findViewById(R.id.txtClearAllMessagesNo)

                    // "Yes" gives both the adapter and the dialog to `DialogClickListener`, so it
                    // can act on the adapter and close this dialog.
                    yesBtn.setOnClickListener(
                        DialogClickListener(
                            adapter,
                            dialog
                        )
                    )

                    noBtn.setOnClickListener(DialogDismissListener2(dialog, 7))
                }
            }

            // Editor background tap: build the remote image URL for the tapped category and pass
            // it on as a "bg" selection.
            1 -> {
                val adapter = sender as EditorBackgroundAdapter
                val holder = param as EditorBackgroundAdapter.EditorBackgroundHolder

                // Only the first generic background of the item is used. `!!` throws when the item
                // has none.
                val imageName =
                    adapter.items[holder.getAdapterPosition()].genericBgs!![0].imagesName

                // Example: category "Birthday" with image "b1.jpg" gives base URL +
                // ".../im_Generic_Bgs/im_Birthday/b1.jpg".
                val path =
                    adapter.context.getString(R.string.content_base_url) + "invitation_maker/jb//images/im_Generic_Bgs/im_${adapter.items[holder.getAdapterPosition()].catName}/$imageName"

                adapter.listener.selectMode(holder.getAdapterPosition(), "bg", path)
            }

            // Branches 2 and 3 are the same code for two different `TemplateAdapter` classes. They
            // request permission only when it is missing and close the dialog either way.
            2 -> {
                val adapter = sender as TemplateAdapter
                val dialog = param as AlertDialog

                if (!adapter.permissions.hasPermissions(adapter.storagePermission)) {
                    adapter.permissions.requestPermissions(adapter.storagePermission)
                }
                dialog.dismiss()
            }

            3 -> {
                val adapter = sender as app.template.TemplateAdapter
                val dialog = param as AlertDialog

                if (!adapter.permissions.hasPermissions(adapter.storagePermission)) {
                    adapter.permissions.requestPermissions(adapter.storagePermission)
                }
                dialog.dismiss()
            }

            4 -> {
                val activity = sender as Activity
                val dialog = param as AlertDialog

                // The activity must be an AppCompatActivity, or this cast throws.
                PremiumDialog(activity as AppCompatActivity).show(activity, true, 2)
                dialog.dismiss()
            }

            5 -> {
                val fragment = sender as MyWorkFragment
                val dialog = param as AlertDialog

                // The loader is shown before the deletion starts.
                AppUtils.showLoader(fragment.requireActivity())

                CoroutineScope(Dispatchers.Main).launch {
                    ProgressDialogDelaySuspend()
                }.apply {
                    // This catch only covers reading the adapter and launching. Exceptions thrown
                    // inside the IO coroutine do not reach it.
                    try {
                        val adapter = fragment.savedAdapterChild
                        CoroutineScope(Dispatchers.IO).launch {
                            DeleteSelectedCoroutine(adapter).run()
                        }
                    } catch (_: Exception) {}
                }

                // The dialog closes at once, while the files may still be in the middle of
                // deletion.
                dialog.dismiss()
            }
        }
    }
}
