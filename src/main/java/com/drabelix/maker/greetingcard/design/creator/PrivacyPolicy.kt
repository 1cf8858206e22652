/*
 * Shows the privacy policy, logs its analytics entry, and gives its two tappable text views
 * ActionClickListener and ClickHandler, each built with this activity.
 */
package com.drabelix.maker.greetingcard.design.creator

import android.os.Bundle
import android.widget.TextView
import app.click.ActionClickListener
import app.click.ClickHandler
import app.listeners.AppUtils
import androidx.appcompat.app.AppCompatActivity

class PrivacyPolicy : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_privacy_policy)


        findViewById<TextView>(R.id.txtClearAllMessagesYes)
            .setOnClickListener(ActionClickListener(this))

        AppUtils.logAnalyticsEvent(this, "privacy_screen_enter")

        val privacyEmailTextView = findViewById<TextView>(R.id.tvsendtomail)
        // ClickHandler is the same class MainActivity binds to its continue text.
        privacyEmailTextView.setOnClickListener(ClickHandler(this))
    }
    companion object {
         const val defaultIndex = 0
    }
}
