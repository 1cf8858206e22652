/*
 * Chooses by flag what a My Work header tap does; any flag other than 0 takes the delete path.
 */
package app.favourite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.adapter.ActionClickListener
import app.billing.PremiumDialog
import com.drabelix.maker.greetingcard.design.creator.R

/**
 * My Work header clicks. flag 0: the pro icon opens the premium dialog. flag 1: the delete icon
 * asks for confirmation; yes deletes the selected files (app.adapter.ActionClickListener type 5).
 */
class MyWorkClickListener(private val fragment: MyWorkFragment, private val flag: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (flag == 0) {
            // requireActivity throws if the fragment is detached, and the cast needs an
            // AppCompatActivity host, so this tap assumes both.
            val activity = fragment.requireActivity() as AppCompatActivity
            PremiumDialog(activity).show(activity, true, 2)
        } else {
            val activity = fragment.requireActivity()
            val dialogView = LayoutInflater.from(activity)
                .inflate(R.layout.custom_dialog_delete, activity.findViewById<ViewGroup>(android.R.id.content), false)
            val dialog = AlertDialog.Builder(activity).setView(dialogView).create()
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.show()
            // Only the delete button carries the fragment onward; cancel just closes the dialog
            // and leaves the selection as it is.
            dialogView.findViewById<TextView>(R.id.txtDelete).setOnClickListener(ActionClickListener(fragment, dialog))
            dialogView.findViewById<TextView>(R.id.txtCancel).setOnClickListener { dialog.dismiss() }
        }
    }
}
