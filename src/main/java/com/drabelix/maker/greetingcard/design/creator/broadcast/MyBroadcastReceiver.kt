/*
 * Receives broadcasts and compares each action with boot-completed; a null intent gives a null
 * action, which never matches.
 */
package com.drabelix.maker.greetingcard.design.creator.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class MyBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (Intent.ACTION_BOOT_COMPLETED == intent?.action) {
        }
    }
}
