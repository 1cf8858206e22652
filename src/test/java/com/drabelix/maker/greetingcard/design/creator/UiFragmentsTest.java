/*
 * Runs, under Robolectric on a 360x640dp xhdpi screen, pieces of the app that are reached only the
 * way Android reaches them. Fragments are attached to a bare AppCompatActivity, a connectivity
 * broadcast is sent to the application, a messaging intent is handed to a built service, and a
 * bottom sheet is shown over a fresh activity. The reset runs before and after every test and
 * clears the database singleton, so no test sees another's rows. host and text serve the three
 * fragment tests, liveBroadcasts filters what the receiver sent, and shownDayIcons walks the
 * calendar's view tree to count marked days.
 */
package com.drabelix.maker.greetingcard.design.creator;

import static org.junit.Assert.*;
import static com.drabelix.maker.greetingcard.design.creator.EditorJobsTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.firbaseservice.MyFirebaseMessagingService;
import com.drabelix.maker.greetingcard.design.creator.alarm.bottomLayout.CalendarToSeeSaveReminders;
import com.drabelix.maker.greetingcard.design.creator.ui.gallery.GalleryFragment;
import com.drabelix.maker.greetingcard.design.creator.ui.home.HomeFragment;
import com.drabelix.maker.greetingcard.design.creator.ui.slideshow.SlideshowFragment;
import database.AppDatabase;
import model.Reminder2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/**
 * The pieces that no screen of this version opens, started as Android starts them: the three ui
 * fragments and the calendar sheet added to an empty activity (as FragmentScenario does), the
 * network receiver through a connectivity broadcast to the manifest, the messaging service through
 * the intent that its manifest entry receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UiFragmentsTest {

    /** The reminders database is a process-wide static. */
    @Before @After
    public void reset() throws Exception {
        // The private static field is looked up by name; if it were renamed, getDeclaredField
        // would throw NoSuchFieldException and every test would fail before its body runs.
        java.lang.reflect.Field f = AppDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        // A null receiver is accepted because the field is static, and the null value drops the
        // instance that the previous test filled.
        f.set(null, null);
    }

    static AppCompatActivity host(Fragment fragment) {
        // setup() drives the activity through create, start, resume and visible, so the fragment
        // is added to a live host; android.R.id.content is the content root every activity window
        // has, so no layout is needed.
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so the fragment's view exists when host
        // returns and text can call requireView without an IllegalStateException.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return a;
    }

    static String text(Fragment f, int id) {
        // requireView throws if the fragment has no view yet, and the cast assumes the id belongs
        // to a TextView or a subclass of it.
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void homeFragmentShowsItsViewModelText() {
        HomeFragment f = new HomeFragment();
        host(f);
        assertEquals("This is home Fragment", text(f, R.id.text_home));
    }

    @Test
    public void galleryFragmentShowsItsViewModelText() {
        GalleryFragment f = new GalleryFragment();
        host(f);
        assertEquals("This is gallery Fragment", text(f, R.id.text_gallery));
    }

    @Test
    public void slideshowFragmentShowsItsViewModelText() {
        SlideshowFragment f = new SlideshowFragment();
        host(f);
        assertEquals("This is slideshow Fragment", text(f, R.id.text_slideshow));
    }

    static List<Intent> liveBroadcasts(Application app) {
        List<Intent> found = new ArrayList<>();
        // Keeps only intents whose action is netReciever, so the connectivity broadcast that the
        // test sends itself is never counted.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("netReciever".equals(i.getAction())) found.add(i);
        }
        return found;
    }

    /** Wifi up: the manifest's receiver broadcasts status "live" and says so in a toast. */
    @Test
    public void connectivityChangeWhileOnlineBroadcastsLive() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Capabilities carrying only the wifi transport are attached to the active network, which
        // gives the online case the test describes.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

        // Sent through the application, so the receiver declared in the manifest gets it; idling
        // the main looper then runs its onReceive and the toast before the assertions.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> live = liveBroadcasts(app);
        assertEquals(1, live.size());
        assertEquals("live", live.get(0).getStringExtra("status"));
        // The outgoing broadcast is limited to this package name, so only receivers in that
        // package can get it.
        assertEquals("com.example.designapp", live.get(0).getPackage());
        assertEquals("Connected with Internet Sucessfully", ShadowToast.getTextOfLatestToast());
    }

    /** No active network: nothing is broadcast and nothing shown. */
    @Test
    public void connectivityChangeWhileOfflineDoesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // With the default network inactive, the receiver finds no live connection when the
        // broadcast arrives.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(liveBroadcasts(app).isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** A message reaching the declared service is logged, then posted as a notification that opens the start. */
    @Test
    public void messagingServicePostsTheMessage() {
        // The extras carry the message's sender, title and body; title and body make up the part
        // that the notification shows.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "invites-sender")
                .putExtra("title", "Party tonight")
                .putExtra("body", "Doors open at eight");
        // create followed by startCommand hands the intent to the service as the system would; the
        // start ids 1 here and 2 below keep the two deliveries apart.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FCM Service")) {
            // Only debug entries under the service's tag are kept, so entries at other levels do
            // not change the expected two lines or their order.
            if (item.type == Log.DEBUG) logged.add(item.msg);
        }
        assertEquals(List.of("From: invites-sender", "Notification Message Body: Doors open at eight"), logged);
        Application app = RuntimeEnvironment.getApplication();
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Party tonight", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("Doors open at eight", shadowOf(posted.get(0)).getContentText());
        // The saved intent inside the notification's pending intent names the activity that a tap
        // on the notification starts.
        assertEquals(MainActivity.class.getName(),
            shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        // a data-only message has no notification part: nothing more is posted
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "invites-sender")).create().startCommand(0, 2);
        // The count is still 1 because the second message has no title or body, and the earlier
        // notification stays posted.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    /**
     * Depth-first recursive walk. An ImageView counts only if it has the library's dayIcon id, is
     * visible and holds a drawable, so empty day cells are skipped; one reminder stored for today
     * yields exactly one icon.
     */
    static List<ImageView> shownDayIcons(View v, List<ImageView> out) {
        if (v instanceof ImageView && v.getId() == com.applandeo.materialcalendarview.R.id.dayIcon
                && v.getVisibility() == View.VISIBLE && ((ImageView) v).getDrawable() != null) {
            out.add((ImageView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shownDayIcons(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** The older calendar sheet marks each stored reminder's day with a dot; back closes it. */
    @Test
    public void calendarSheetMarksStoredReminderDays() throws Exception {
        Calendar today = Calendar.getInstance();
        Reminder2 r = new Reminder2();
        r.title = "Party";
        // The date is stored as day-month-year without zero padding, and the month gets plus one
        // because Calendar months start at 0, so the third month appears as 3 in the middle field.
        r.date = today.get(Calendar.DAY_OF_MONTH) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.YEAR);
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The insert runs on another thread and get() blocks until it finishes, because Room
        // refuses main-thread queries by default; the row therefore exists before the sheet reads
        // it.
        Executors.newSingleThreadExecutor().submit(() -> AppDatabase.getInstance(a).alarmDao().insert(r)).get();

        CalendarToSeeSaveReminders sheet = new CalendarToSeeSaveReminders();
        sheet.show(a.getSupportFragmentManager(), "calendar");
        // show commits the dialog fragment asynchronously; idling the looper lets it create its
        // dialog, so getDialog does not return null.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = sheet.getDialog();
        View calendar = d.findViewById(R.id.calendarView);
        // The sheet reads the reminders off the main thread, so the count is polled until the
        // single dot appears instead of being checked once.
        waitFor(() -> shownDayIcons(calendar, new ArrayList<>()).size() == 1);

        d.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }
}
