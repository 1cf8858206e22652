package com.drabelix.maker.greetingcard.design.creator

import android.os.Bundle
import android.view.View
import app.click.ActionClickListener
import base.BaseActivity

/**
 * Settings screen. Its only wired view, llHomeScreen, is handled by ActionClickListener.
 */
class Setting : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        findViewById<View>(R.id.llHomeScreen).setOnClickListener(ActionClickListener(this))
    }
}
