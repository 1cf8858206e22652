package app.editor.dialog

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.View
import app.adapter.ImagePickerFragment
import ads.AdPreferences
import ads.InterstitialAdManager
import ads.RewardedAdManager
import base.BaseActivity
import com.drabelix.maker.greetingcard.design.creator.EditorActivity
import events.EventStore
import app.calendar.CalendarCursorChecker
import helpers.AppUtils
import sync.SyncGuard
import transport.EventContext

/**
 * No kind field: each method casts owner and argument to the types of one constructor, and throws
 * ClassCastException on an instance built with another.
 */
class ResultCallback private constructor(val owner: Any, val argument: Any) :
    SyncGuard.TransactionCallback,
    EventStore.Callback,
    RewardedAdManager.OnAdFinished,
    InterstitialAdManager.ShowResultListener {

    constructor(activity: EditorActivity, dialog: androidx.appcompat.app.b_2) : this(activity as Any, dialog as Any)

    constructor(reporter: ErrorReporter, eventContext: EventContext) : this(reporter as Any, eventContext as Any)

    constructor(fragment: ImagePickerFragment, path: String) : this(fragment as Any, path as Any)

    override fun apply(o: Any): Any {
        val store = owner as EventStore
        val eventContext = argument as EventContext
        val database = o as SQLiteDatabase
        // An unknown context yields false; LIMIT 1 means at most one row is read.
        return store.getContextId(database, eventContext)?.let {
            EventStore.useCursor(
                store.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", arrayOf(it.toString())),
                CalendarCursorChecker.CURSOR_INSTANCE
            ) as Boolean
        } ?: false
    }

    override fun onResult(success: Boolean) {
        val fragment = owner as ImagePickerFragment
        val path = argument as String
        if (success) {
            AdPreferences.getInstance(fragment.context as BaseActivity)
                ?.setUserActionCount(0)
        }

        val resultIntent = Intent()
        resultIntent.putExtra("bgImagePath", path)
        // setResult must come before finish, or the caller does not receive the path.
        fragment.activity.setResult(Activity.RESULT_OK, resultIntent)
        fragment.activity.finish()
    }


    override fun onRemoveWatermark(rewarded: Boolean) {
        val activity = owner as EditorActivity
        val dialog = argument as androidx.appcompat.app.b_2
        if (rewarded) {
            activity.removeWatermarkImage.clearAnimation()
            activity.removeWatermarkImage.visibility = View.GONE
            activity.removeWatermarkText.clearAnimation()
            activity.removeWatermarkText.visibility = View.GONE
            AppUtils.logMessage("True")
            // Cancels pending posts of the watermark runnable on the activity's handler.
            activity.getHandler().removeCallbacks(activity.getWatermarkRunnable())
            activity.isEditing = true
        }
        // The dialog is dismissed whether or not the reward was earned.
        dialog.dismiss()
    }

    override fun fetchValue(): Any? {
        val reporter = owner as ErrorReporter
        val eventContext = argument as EventContext
        return reporter.store.checkByContext(eventContext)
    }

}
