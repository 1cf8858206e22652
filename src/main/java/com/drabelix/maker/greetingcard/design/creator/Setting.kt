/*
 * Settings screen whose only wiring is an ActionClickListener, bound to this activity, on the
 * llHomeScreen view after the layout is inflated.
 */
package com.drabelix.maker.greetingcard.design.creator

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.click.ActionClickListener

class Setting : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        findViewById<View>(R.id.llHomeScreen).setOnClickListener(ActionClickListener(this))
    }
}
