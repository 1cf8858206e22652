/*
 * Bundles many unrelated one-method callbacks into one class. Each constructor stores a single
 * target and a type code. Whichever interface method is invoked casts the target back and, where
 * several uses share one method, switches on the code. Its jobs include posting gzip-compressed
 * JSON upload requests, resetting event-store metrics rows, grouping metadata rows by id, starting
 * an app update flow, toggling list visibility, releasing a latch, and finishing report and
 * remote-settings tasks. Instances hold only the two final fields; changes happen on the targets
 * or on static fields such as MainActivity.adPending.
 */
package app.calendar;

import android.content.IntentSender;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import abt.ExperimentException;

import ads.SplashAdManager;

import analyticsbridge.AnalyticsBridge;
import analyticsevents.AnalyticsEventListener;

import app.editor.dialog.ErrorReporter;
import app.favourite.FavouriteFragment;
import app.favourite.TemplatesFragment;

import appupdate.UpdateDetails;
import appupdate.UpdateManager;
import appupdate.UpdateOptions;

import callbacks.CallbackSource;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.drabelix.maker.greetingcard.design.creator.Category;
import com.drabelix.maker.greetingcard.design.creator.MainActivity;

import configstore.ConfigCache;
import configstore.ConfigFile;
import configstore.ConfigSnapshot;

import crashlog.CrashLogger;

import crashreports.QueuedReport;
import crashreports.ReportCoordinator;
import crashreports.ReportExecutors;

import encoding.EncodeException;
import encoding.RequestEncoder;

import eventformat.PayloadFormat;

import eventstore.EventStore;

import functions.Condition;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jsonencoding.JsonRequestEncoder;

import kotlin.jvm.internal.Intrinsics;

import listeners.SuccessListener;

import model.BatchedRequest;
import model.ParsedServerResponse;
import model.ServerResponse;

import org.json.JSONArray;
import org.json.JSONException;

import remotesettings.RemoteSettings;

import syncguard.SyncGuard;

import transportlog.TransportLog;

import upload.UploadBackend;

public final class MultiTaskDispatcher implements Condition, SyncGuard.GuardedSection, EventStore.Operation, AnalyticsEventListener, Continuation, SuccessContinuation, SuccessListener, SplashAdManager.SplashLoadListener, Observer, CallbackSource.Listener {
    /**
     * The code picks the branch in three methods: apply switches on 1, 4 and everything else;
     * then(Task) on 7, 8 and everything else; onChanged on 13 and everything else. All other
     * methods ignore it.
     */
    public final int type;
    /**
     * Each method casts this to the class its constructor stored. Calling a method meant for
     * another code, such as logEvent on a latch-backed instance, fails with ClassCastException at
     * that cast.
     */
    public final Object target;

    /**
     * One try wraps every branch, so checked exceptions such as IOException leave through
     * sneakyThrow unchanged instead of being wrapped.
     */
    @Override
    public Object apply(Object obj) {
        try {
            switch (this.type) {
                // Uploads one batched request and turns each handled outcome into an
                // UploadResponse holding the status, an optional redirect URL and the next-request
                // delay.
                case 1: {
                    UploadBackend uploadBackend = (UploadBackend) this.target;
                    UploadBackend.UploadRequest request = (UploadBackend.UploadRequest) obj;
                    Objects.requireNonNull(uploadBackend);
                    TransportLog.info("CctTransportBackend", "Making request to: %s", request.url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
                    // The connect wait is capped at 30000 ms (30 s). The read timeout comes from
                    // the backend instance, so it can be set per backend.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(uploadBackend.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed here. Codes 301, 302 and 307 are returned below
                    // with their Location, so the caller decides whether to resend.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.7"));
                    // These headers describe the body written below, which is gzip-compressed
                    // JSON. A gzip reply is also accepted and unpacked further down.
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    // The API key header is added only when the request carries a key; otherwise
                    // it is omitted.
                    if (apiKey != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Closing the gzip stream at the end of this block writes the gzip trailer.
                    // The server therefore has the complete body before getResponseCode reads the
                    // reply.
                    try (OutputStream outputStream = httpURLConnection.getOutputStream();
                         GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
                        RequestEncoder requestEncoder = uploadBackend.encoder;
                        BatchedRequest body = request.body;
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
                        ((JsonRequestEncoder) requestEncoder).encode(body, bufferedWriter);
                    } catch (ConnectException | UnknownHostException e2) {
                        // Failing to reach or resolve the host while writing is reported as status
                        // 500 with no delay instead of an exception.
                        TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e2);
                        return new UploadBackend.UploadResponse(500, null, 0L);
                    } catch (EncodeException | IOException e) {
                        // Encoding errors and other write-time I/O errors become status 400.
                        // Errors after this block, for example from getResponseCode, reach the
                        // outer catch and are rethrown.
                        TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new UploadBackend.UploadResponse(400, null, 0L);
                    }
                    int responseCode = httpURLConnection.getResponseCode();
                    TransportLog.info("CctTransportBackend", "Status Code: %d", Integer.valueOf(responseCode));
                    TransportLog.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
                    TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
                    // The Location header is turned into the retry URL. If new URL fails, the
                    // error reaches the outer catch.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        return new UploadBackend.UploadResponse(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
                    } else if (responseCode != 200) {
                        return new UploadBackend.UploadResponse(responseCode, null, 0L);
                    } else {
                        // Only a 200 body is read. It is unzipped only when the reply labels
                        // itself gzip, then parsed for the delay before the next request.
                        try (InputStream inputStream = httpURLConnection.getInputStream();
                             InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))
                                     ? new GZIPInputStream(inputStream) : inputStream) {
                            return new UploadBackend.UploadResponse(responseCode, null,
                                    ((ParsedServerResponse) ServerResponse.parse(new BufferedReader(new InputStreamReader(responseStream)))).nextRequestDelayMillis);
                        }
                    }
                }
                // Clears every row of log_event_dropped and then stamps last_metrics_upload_ms
                // with the store's clock time.
                case 4: {
                    EventStore eventStore = (EventStore) this.target;
                    SQLiteDatabase database = (SQLiteDatabase) obj;
                    PayloadFormat payloadFormat = EventStore.PAYLOAD_FORMAT;
                    Objects.requireNonNull(eventStore);
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The time is concatenated into the SQL as a plain number, so a clock value of
                    // 5000 gives "...last_metrics_upload_ms=5000".
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute();
                    return null;
                }
                // Reached by the Map-backed instance. It groups cursor rows into the map by the
                // long id in column 0, one set per id, creating the set on first sight.
                default: {
                    Map map = (Map) this.target;
                    Cursor cursor = (Cursor) obj;
                    PayloadFormat payloadFormat = EventStore.PAYLOAD_FORMAT;
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        // The long is boxed to a Long for lookup, so an existing set is found only
                        // if the map's keys are Longs.
                        Set set = (Set) map.get(id);
                        if (set == null) {
                            set = new HashSet();
                            map.put(id, set);
                        }
                        // Columns 1 and 2 become one metadata entry. Rows (7,"a","x") and
                        // (7,"b","y") both land in the set under key 7.
                        set.add(new EventStore.MetadataEntry(cursor.getString(1), cursor.getString(2), null));
                    }
                    return null;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable as is, checked or not, so callers see the real
            // exception type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts an update flow of type 1 on the category screen only when availability equals 2 and
     * an intent exists for type-1 options. A SendIntentException is printed and otherwise ignored.
     */
    @Override
    public void onCategoryUpdate(Object obj) {
        Category category = (Category) this.target;
        UpdateDetails updateDetails = (UpdateDetails) obj;
        ViewPager2 viewPager2 = Category.viewPager;
        Intrinsics.checkNotNullParameter(category, "this$0");
        Intrinsics.checkNotNull(updateDetails);
        if (updateDetails.availability == 2 && updateDetails.intentFor(UpdateOptions.ofType(1)) != null) {
            try {
                UpdateManager updateManager = category.appUpdateManager;
                Intrinsics.checkNotNull(updateManager);
                updateManager.startUpdateFlow(updateDetails, 1, category, category.requestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Selection test that is true when the settings' markedDays contains this day's Calendar.
     * Matching therefore follows that collection's Calendar equality, not CalendarDay identity.
     */
    @Override
    public boolean matchesSelection(Object obj) {
        CalendarSettings settings = (CalendarSettings) this.target;
        CalendarDay calendarDay = (CalendarDay) obj;
        return settings.markedDays.contains(calendarDay.calendar);
    }

    /**
     * Forwards each analytics event, name and bundle unchanged, to the bridge's listener.
     */
    @Override
    public void logEvent(String str, Bundle bundle) {
        ((AnalyticsBridge) this.target).listener.logEvent(str, bundle);
    }

    /**
     * Flushes the reporter's queue. The null return only fills the guarded-section result.
     */
    @Override
    public Object flushQueue() {
        ((ErrorReporter) this.target).queue.flush();
        return null;
    }

    /**
     * Ignores the snapshot and returns an already completed Task holding the stored target, so the
     * chain continues with that value.
     */
    @Override
    public Task then(Object obj) {
        com.google.firebase.remoteconfig.internal.a_2.a_3 result = (com.google.firebase.remoteconfig.internal.a_2.a_3) this.target;
        ConfigSnapshot snapshot = (ConfigSnapshot) obj;
        int[] lookupTable = com.google.firebase.remoteconfig.internal.a_2.j_3;
        return Tasks.forResult(result);
    }

    /**
     * Continuation run on a finished Task. The type code picks the branch, and the returned value
     * differs per branch: Boolean, or null.
     */
    @Override
    public Object then(Task task) {
        int kind = this.type;
        boolean succeeded = false;
        switch (kind) {
            // On success, logs the report id, deletes its file and returns true even if the
            // deletion fails, which only logs a warning. On failure, logs the exception, keeps the
            // file and returns false.
            case 7: {
                Objects.requireNonNull((ReportCoordinator) this.target);
                if (task.isSuccessful()) {
                    QueuedReport report = (QueuedReport) task.getResult();
                    CrashLogger logger = CrashLogger.INSTANCE;
                    logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.getReportId());
                    File file = report.getFile();
                    if (file.delete()) {
                        logger.debug("Deleted report file: " + file.getPath());
                    } else {
                        logger.warn("Crashlytics could not delete report file: " + file.getPath());
                    }
                    succeeded = true;
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
                }
                return Boolean.valueOf(succeeded);
            }
            // Counts the latch down whether the task succeeded or failed, so a thread waiting on
            // it is released in both cases.
            case 8: {
                CountDownLatch countDownLatch = (CountDownLatch) this.target;
                ExecutorService executorService = ReportExecutors.EXECUTOR;
                countDownLatch.countDown();
                return null;
            }
            // Handles an activation outcome. A failed task returns false and changes nothing.
            default: {
                RemoteSettings remoteSettings = (RemoteSettings) this.target;
                Objects.requireNonNull(remoteSettings);
                if (task.isSuccessful()) {
                    // On success, the pending cache is reset to a completed null task and its
                    // backing file is deleted. Each step holds its own object's lock, and both
                    // happen before experiments are touched.
                    ConfigCache configCache = remoteSettings.pendingCache;
                    synchronized (configCache) {
                        configCache.cachedTask = Tasks.forResult(null);
                    }
                    ConfigFile configFile = configCache.storage;
                    synchronized (configFile) {
                        configFile.context.deleteFile(configFile.fileName);
                    }
                    // A null result still counts as success and returns true; only the experiment
                    // update is skipped.
                    if (task.getResult() != null) {
                        JSONArray experiments = ((ConfigSnapshot) task.getResult()).experiments;
                        // Parse and update errors for experiments are logged, not thrown, so they
                        // never change the true result.
                        if (remoteSettings.abTesting != null) {
                            try {
                                List<Map<String, String>> list = RemoteSettings.parseExperiments(experiments);
                                remoteSettings.abTesting.replaceExperiments(list);
                            } catch (JSONException e) {
                                Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e);
                            } catch (ExperimentException e2) {
                                Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e2);
                            }
                        }
                    } else {
                        Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
                    }
                    succeeded = true;
                }
                return Boolean.valueOf(succeeded);
            }
        }
    }

    /**
     * Visibility observer. Every branch throws, naming the property, if a needed view field of the
     * fragment has not been set yet.
     */
    @Override
    public void onChanged(Object obj) {
        switch (this.type) {
            case 13: {
                FavouriteFragment favouriteFragment = (FavouriteFragment) this.target;
                Boolean visible = (Boolean) obj;
                int initialState = FavouriteFragment.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(favouriteFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(visible, "it");
                // true shows the list (VISIBLE, 0) and false removes it from layout (GONE, 8).
                if (visible.booleanValue()) {
                    ViewGroup viewGroup = favouriteFragment.recyclerViewTemplates;
                    if (viewGroup != null) {
                        viewGroup.setVisibility(0);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerViewTemplatesMain");
                        throw null;
                    }
                } else {
                    ViewGroup viewGroup2 = favouriteFragment.recyclerViewTemplates;
                    if (viewGroup2 != null) {
                        viewGroup2.setVisibility(8);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerViewTemplatesMain");
                        throw null;
                    }
                }
            }
            // The templates list and the empty-state layout are always set opposite: false hides
            // the list and shows the no-template layout.
            default: {
                TemplatesFragment templatesFragment = (TemplatesFragment) this.target;
                Boolean visible = (Boolean) obj;
                int defaultState = TemplatesFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(templatesFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(visible, "it");
                if (visible.booleanValue()) {
                    ViewGroup viewGroup3 = templatesFragment.templatesRecyclerView;
                    // The list is checked and changed before the empty layout. A missing list
                    // throws before anything changes, but a missing layout throws after the list
                    // is already updated.
                    if (viewGroup3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerViewTemplatesMain");
                        throw null;
                    }
                    viewGroup3.setVisibility(0);
                    RelativeLayout relativeLayout = templatesFragment.noTemplateFoundLayout;
                    if (relativeLayout != null) {
                        relativeLayout.setVisibility(8);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("relativeNoTemplateFound");
                        throw null;
                    }
                } else {
                    ViewGroup viewGroup4 = templatesFragment.templatesRecyclerView;
                    if (viewGroup4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerViewTemplatesMain");
                        throw null;
                    }
                    viewGroup4.setVisibility(8);
                    RelativeLayout relativeLayout2 = templatesFragment.noTemplateFoundLayout;
                    if (relativeLayout2 != null) {
                        relativeLayout2.setVisibility(0);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("relativeNoTemplateFound");
                        throw null;
                    }
                }
            }
        }
    }

    /**
     * Sets the static adPending flag before calling showNextToSplash, so the flag is already true
     * during that call. The boolean argument is not read.
     */
    public void onSettingsChanged(boolean changed) {
        MainActivity mainActivity = (MainActivity) this.target;
        boolean previous = MainActivity.adPending;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        MainActivity.adPending = true;
        mainActivity.showNextToSplash();
    }

    /**
     * Opens a transaction on the stored database and returns null. The caller must later end it on
     * the same database.
     */
    public Object startTransaction() {
        SQLiteDatabase database = (SQLiteDatabase) this.target;
        PayloadFormat payloadFormat = EventStore.PAYLOAD_FORMAT;
        database.beginTransaction();
        return null;
    }

    /**
     * Each constructor fixes the type code for its target. The code, not the runtime class of the
     * target, picks the branch, so a new target needs both a constructor and a matching case.
     */
    public MultiTaskDispatcher(CalendarSettings calendarSettings) {
        this.type = 0;
        this.target = calendarSettings;
    }

    public MultiTaskDispatcher(UploadBackend uploadBackend) {
        this.type = 1;
        this.target = uploadBackend;
    }

    public MultiTaskDispatcher(ErrorReporter errorReporter) {
        this.type = 2;
        this.target = errorReporter;
    }

    public MultiTaskDispatcher(SQLiteDatabase database) {
        this.type = 3;
        this.target = database;
    }

    public MultiTaskDispatcher(EventStore eventStore) {
        this.type = 4;
        this.target = eventStore;
    }

    public MultiTaskDispatcher(Map map) {
        this.type = 5;
        this.target = map;
    }

    public MultiTaskDispatcher(AnalyticsBridge analyticsBridge) {
        this.type = 6;
        this.target = analyticsBridge;
    }

    public MultiTaskDispatcher(ReportCoordinator reportCoordinator) {
        this.type = 7;
        this.target = reportCoordinator;
    }

    public MultiTaskDispatcher(CountDownLatch countDownLatch) {
        this.type = 8;
        this.target = countDownLatch;
    }

    public MultiTaskDispatcher(RemoteSettings remoteSettings) {
        this.type = 9;
        this.target = remoteSettings;
    }

    public MultiTaskDispatcher(com.google.firebase.remoteconfig.internal.a_2.a_3 result) {
        this.type = 10;
        this.target = result;
    }

    public MultiTaskDispatcher(Category category) {
        this.type = 11;
        this.target = category;
    }

    public MultiTaskDispatcher(MainActivity mainActivity) {
        this.type = 12;
        this.target = mainActivity;
    }

    public MultiTaskDispatcher(FavouriteFragment favouriteFragment) {
        this.type = 13;
        this.target = favouriteFragment;
    }

    public MultiTaskDispatcher(TemplatesFragment templatesFragment) {
        this.type = 14;
        this.target = templatesFragment;
    }

    public MultiTaskDispatcher(CallbackSource callbackSource) {
        this.type = 15;
        this.target = callbackSource;
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so this cast performs no check and the throwable propagates
        // exactly as it was thrown.
        throw (T) thrown;
    }
}
