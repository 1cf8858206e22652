package app.editor.dialog

import android.database.sqlite.SQLiteDatabase
import app.adapter.ImagePickerFragment
import app.adapter.SavedItemsAdapter
import ads.AdPreferences
import ads.InterstitialAdManager
import base.BaseActivity
import callbacks.EventCursorReader
import com.drabelix.maker.greetingcard.design.creator.EditorActivity
import com.drabelix.maker.greetingcard.design.creator.FullScreen
import errors.RemoteFetchException
import events.EventStore
import events.SimpleStoredEvent
import events.StoredEvent
import app.calendar.MultiTaskDispatcher
import remote.ConfigResult
import sync.SyncGuard
import tasks.ConfigTask
import tasks.TaskListener
import tasks.TaskResultSource
import transport.EventContext
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

// Shared callback; [kind] tells which owner/argument pair it was built with.
class DispatchCallback private constructor(
    val kind: Int,
    val owner: Any,
    val argument: Any
) :
    SyncGuard.TransactionCallback,
    EventStore.Callback,
    TaskListener,
    InterstitialAdManager.ShowResultListener {

    // 0
    constructor(reporter: ErrorReporter, eventContext: EventContext) : this(0, reporter, eventContext)

    // 1
    constructor(store: EventStore, eventContext: EventContext) : this(1, store, eventContext)

    // 2
    constructor(source: TaskResultSource<Any>, result: ConfigResult) : this(2, source, result)

    // 3
    constructor(handler: com.google.firebase.remoteconfig.internal.a_2, fetchTime: Date) : this(3, handler, fetchTime)

    // 4
    constructor(fragment: ImagePickerFragment, path: String) : this(4, fragment, path)

    // 5
    constructor(adapter: SavedItemsAdapter, path: String) : this(5, adapter, path)

    /**
     * Valid only for kind 0; instances of other kinds fail the owner cast with ClassCastException.
     */
    override fun fetchValue(): Any? {
        val reporter = owner as ErrorReporter
        val eventContext = argument as EventContext
        return reporter.store.lookupByContext(eventContext)
    }

    /**
     * For kind 1. Reads at most queryLimit() events of the context, then all their metadata in one
     * query.
     */
    override fun apply(o: Any): Any {
        val store = owner as EventStore
        val eventContext = argument as EventContext
        val database = o as SQLiteDatabase
        val events = ArrayList<StoredEvent>()
        store.getContextId(database, eventContext)?.let { contextId ->
            EventStore.useCursor(
                database.query(
                    "events",
                    arrayOf("_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"),
                    "context_id = ?",
                    arrayOf(contextId.toString()),
                    null, null, null,
                    store.config.queryLimit().toString()
                ),
                EventCursorReader(store, events, eventContext)
            )
        }
        val hashMap = HashMap<Long, Set<EventStore.Metadata>>()
        // Event ids 3, 7 and 9 give "event_id IN (3,7,9)"; a comma goes only between ids.
        val stringBuilder = StringBuilder("event_id IN (")
        var i = 0
        while (i < events.size) {
            stringBuilder.append(events[i].eventId())
            if (i < events.size - 1) stringBuilder.append(',')
            i++
        }
        stringBuilder.append(')')
        val query = database.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            stringBuilder.toString(), null, null, null, null
        )
        EventStore.useCursor(query, MultiTaskDispatcher(hashMap))
        // Attach the loaded metadata to each event that has any
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val storedEvent = iterator.next()
            if (!hashMap.containsKey(storedEvent.eventId())) continue
            val builder = storedEvent.event().toBuilder()
            for (entry in hashMap[storedEvent.eventId()]!!) {
                builder.addMetadata(entry.name, entry.value)
            }
            // Replaced in place, so the list keeps the order the events query returned.
            iterator.set(SimpleStoredEvent(storedEvent.eventId(), storedEvent.transportContext(), builder.build()))
        }
        return events
    }

    /**
     * Kind 4 opens the editor with the chosen image; every other kind is handled like kind 5,
     * opening FullScreen and finishing the adapter's activity.
     */
    override fun onResult(success: Boolean) {
        when (kind) {
            4 -> {
                val fragment = owner as ImagePickerFragment
                val path = argument as String
                // When success is true the count is set to 0; the editor starts either way.
                if (success) {
                    AdPreferences.getInstance(fragment.context as BaseActivity)
                        ?.setUserActionCount(0)
                }
                fragment.context.startActivity(
                    android.content.Intent(fragment.context, EditorActivity::class.java)
                        .putExtra("bgImagePath", path)
                )
            }
            else -> {
                val adapter = owner as SavedItemsAdapter
                val path = argument as String
                // Here the count is set to 1, not 0, and the activity is finished after FullScreen
                // is launched.
                if (success) {
                    AdPreferences.getInstance(adapter.context as BaseActivity)
                        ?.setUserActionCount(1)
                }
                adapter.context.startActivity(
                    android.content.Intent(adapter.context, FullScreen::class.java)
                        .putExtra("imagePath", path)
                        .putExtra("isFromSave", false)
                )
                (adapter.context as BaseActivity).finish()
            }
        }
    }

    /**
     * Kind 2: an error wins over the result; exactly one of setException or setResult is called.
     */
    fun onComplete(error: Exception?) {
        val source = owner as TaskResultSource<Any>
        val result = argument as ConfigResult
        if (error != null) {
            source.setException(error)
        } else {
            source.setResult(result)
        }
    }

    /**
     * Kind 3. Status written: -1 with the fetch time on success, 2 for RemoteFetchException, 1 for
     * any other error; a failed task with no exception writes nothing.
     */
    override fun onFetchComplete(task: ConfigTask): Any {
        val handler = owner as com.google.firebase.remoteconfig.internal.a_2
        val fetchTime = argument as Date
        if (task.isSuccessful) {
            val fetchState = handler.g
            synchronized(fetchState.b) {
                fetchState.a.edit().putInt("last_fetch_status", -1)
                    .putLong("last_fetch_time_in_millis", fetchTime.time).apply()
            }
        } else {
            task.exception?.let { error ->
                if (error is RemoteFetchException) {
                    val fetchState = handler.g
                    synchronized(fetchState.b) {
                        fetchState.a.edit().putInt("last_fetch_status", 2).apply()
                    }
                } else {
                    val fetchState = handler.g
                    synchronized(fetchState.b) {
                        fetchState.a.edit().putInt("last_fetch_status", 1).apply()
                    }
                }
            }
        }
        // Returns the same task whatever was recorded.
        return task
    }

}
