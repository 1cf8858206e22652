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
 * One listener class serves four screens. `type` picks the branch in onClick and fixes what
 * `sender` and `param` must be cast to.
 */
class ActionClickListener private constructor(
    val type: Int,
    val sender: Any,
    val param: Any
) : View.OnClickListener {

    /**
     * Types 2 to 5 each pair a sender with the dialog that the branch dismisses.
     */
    constructor(adapter: TemplateAdapter, dialog: AlertDialog) : this(2, adapter, dialog)

    constructor(adapter: app.template.TemplateAdapter, dialog: AlertDialog) : this(3, adapter, dialog)

    constructor(activity: Activity, dialog: AlertDialog) : this(4, activity, dialog)

    constructor(fragment: MyWorkFragment, dialog: AlertDialog) : this(5, fragment, dialog)

    override fun onClick(v: View?) {
        when (type) {

            2 -> {
                val adapter = sender as TemplateAdapter
                val dialog = param as AlertDialog

                // The dialog is dismissed whether or not a permission request was made.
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

                AppUtils.showLoader(fragment.requireActivity())

                // The loader job and the delete job run independently. The delete job waits its
                // own second before removing files.
                CoroutineScope(Dispatchers.Main).launch {
                    ProgressDialogDelaySuspend()
                }.apply {
                    // This try covers only starting the IO job. Exceptions thrown inside that job
                    // are not caught here.
                    try {
                        val adapter = fragment.savedAdapterChild
                        CoroutineScope(Dispatchers.IO).launch {
                            DeleteSelectedCoroutine(adapter).run()
                        }
                    } catch (_: Exception) {}
                }

                // The dialog closes at once while deletion continues in the background.
                dialog.dismiss()
            }
        }
    }
}
