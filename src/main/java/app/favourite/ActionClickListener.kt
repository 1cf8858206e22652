package app.favourite

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.listeners.AppUtils

/**
 * Templates tab clicks. state 1: the search field opened, so the title and pro icon make room.
 * state 0: the retry button of the no-internet panel.
 */
class ActionClickListener(private val fragment: TemplatesFragment, private val state: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (state == 1) {
            fragment.titleText.visibility = View.GONE
            fragment.proAnimView.visibility = View.GONE
        } else {
            // Offline with the "Turn on internet" label: open the Wi-Fi settings; else reload.
            if ((v as? TextView)?.text.toString() == "Turn on internet" && !AppUtils.isNetworkAvailable(fragment.requireContext())) {
                fragment.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            } else {
                fragment.noInternetLayout.visibility = View.GONE
                fragment.loadingLayout.visibility = View.VISIBLE
                fragment.loadTemplates()
            }
        }
    }
}
