/*
 * Robolectric tests that drive several screens directly: each is built and resumed through start,
 * against a local content server that runs on port 8089 for the length of every test. The
 * invitation and backgrounds helpers chain screens, since each waits for server data before
 * handing its screen on, and backgrounds builds the next activity from the intent the invitation
 * recorded. Some tests change the global SDK_INT or the default time zone, and reset puts both
 * back so later tests see the real values.
 */
package com.drabelix.maker.greetingcard.design.creator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.drabelix.maker.greetingcard.design.creator.alarm.activities.MainActivityAlarm;
import contentserver.ContentServer;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The screens that only -Dstart opens: Reminder, CustomInvitation and its backgrounds, Setting, PrivacyPolicy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensJobsTest {
    /**
     * Read once at class load, before any test can overwrite SDK_INT by reflection, so reset has
     * the true value to restore.
     */
    private static final int SDK = Build.VERSION.SDK_INT;
    private static final TimeZone ZONE = TimeZone.getDefault();

    @Before public void server() throws Exception { ContentServer.start(8089); }

    @After public void reset() {
        // Runs after every test, even a failing one, so the port is free for the next test's
        // server.
        ContentServer.stop();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", SDK);
        TimeZone.setDefault(ZONE);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs the activity through create, start and resume; the idle then drains work
        // those steps posted to the main looper.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** CustomInvitation once the server's category names fill its title spinner. */
    static CustomInvitation invitation() throws Exception {
        CustomInvitation c = start(CustomInvitation.class, new Intent());
        // The spinner is filled asynchronously from the server, so callers only get the screen
        // once its adapter holds three entries.
        EditorJobsTest.waitFor(() -> c.titleSpinner.getAdapter() != null && c.titleSpinner.getAdapter().getCount() == 3);
        return c;
    }

    @Test
    public void reminderShowsItsTwoTabsAndThePagerFollowsThem() {
        Reminder r = start(Reminder.class, new Intent());
        assertEquals(2, r.tabLayout.getTabCount());
        assertEquals("Create", r.tabLayout.getTabAt(0).getText());
        assertEquals("Saved", r.tabLayout.getTabAt(1).getText());
        assertNotNull(r.findViewById(R.id.addTask));
        // Selecting the second tab must move the pager to page 1; the reverse direction is checked
        // next.
        r.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, r.viewPager.getCurrentItem());
        // A swipe back to the first page selects its tab.
        r.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, r.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void invitationRefusesAnEmptyToOrLocation() throws Exception {
        CustomInvitation c = invitation();
        // The first category is selected by default, and the background path asserted later
        // depends on it.
        assertEquals("Floral", c.titleSpinner.getSelectedItem());
        // With both fields empty only the recipient field gets an error, so the recipient is
        // checked before the location and nothing is started.
        c.findViewById(R.id.createCard).performClick();
        assertNotNull(((EditText) c.findViewById(R.id.et_to)).getError());
        assertNull(shadowOf(c).getNextStartedActivity());
        ((EditText) c.findViewById(R.id.et_to)).setText("Anna");
        c.findViewById(R.id.createCard).performClick();
        assertNotNull(((EditText) c.findViewById(R.id.loactions)).getError());
        assertNull(shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void invitationPickersSetTheDateAndTime() throws Exception {
        // in a zone where it is now 15 o'clock, the time shows 15, not the 12-hour clock's 3
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks an offset that puts local time at 15 o'clock: at 10 UTC, floorMod(17, 24) - 12 = 5
        // gives GMT+5; at 20 UTC, floorMod(7, 24) - 12 = -5 gives GMT-5. The result stays within
        // -12 to +11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", Math.floorMod(27 - utcHour, 24) - 12)));
        CustomInvitation c = invitation();
        Calendar now = Calendar.getInstance();
        // The initial date shows day/month/year with a one-based month and no zero padding.
        assertEquals(now.get(Calendar.DAY_OF_MONTH) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR),
            ((TextView) c.findViewById(R.id.dates)).getText().toString());
        assertTrue(((TextView) c.findViewById(R.id.times)).getText().toString().startsWith("15:"));
        c.findViewById(R.id.dates).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 4 is May; after picking, the field uses
        // year/month/day order, unlike the initial text.
        date.updateDate(2027, 4, 9);
        date.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2027/5/9", ((TextView) c.findViewById(R.id.dates)).getText().toString());
        c.findViewById(R.id.times).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 18:45 stays 18 rather than 6, confirming the picker's result is shown on a 24-hour
        // clock.
        time.updateTime(18, 45);
        time.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("18:45", ((TextView) c.findViewById(R.id.times)).getText().toString());
    }

    @Test
    public void invitationClosesItsLoaderWhenTheServerAnswersAnError() throws Exception {
        // The finally clears the property so the tests that follow are served their normal data.
        System.setProperty("contentserver.data", "target/no-data"); // nothing to serve: 404
        try {
            CustomInvitation c = start(CustomInvitation.class, new Intent());
            // Taken straight after start, the latest dialog is the loader shown while the request
            // runs.
            Dialog loader = ShadowDialog.getLatestDialog();
            EditorJobsTest.waitFor(() -> !loader.isShowing());
            // After the error the loader closes and no title is stored.
            assertEquals(0, c.titles.size());
        } finally {
            System.clearProperty("contentserver.data");
        }
    }

    /** Create, with both fields filled, to the server's backgrounds; a tap opens the editor with it. */
    static RecyclerView backgrounds() throws Exception {
        CustomInvitation c = invitation();
        ((EditText) c.findViewById(R.id.et_to)).setText("Anna");
        ((EditText) c.findViewById(R.id.loactions)).setText("Town hall");
        c.findViewById(R.id.createCard).performClick();
        // Robolectric only records the intent and launches nothing, so the background screen is
        // built here from that same intent to keep its extras.
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(CutomBackgroundActivity.class.getName(), next.getComponent().getClassName());
        CutomBackgroundActivity bg = start(CutomBackgroundActivity.class, next);
        RecyclerView rv = bg.findViewById(R.id.bgRecycler);
        // Waits for all six items and at least one laid-out child, since the tests click children
        // by index.
        EditorJobsTest.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 6 && rv.getChildCount() > 0);
        return rv;
    }

    @Test
    public void createListsTheServersBackgroundsAndATapOpensTheEditorWithIt() throws Exception {
        RecyclerView rv = backgrounds();
        // The second child maps to bg2.png: child index 1 matches the one-based file name in the
        // expected path.
        rv.getChildAt(1).performClick();
        Intent editor = shadowOf((Activity) rv.getContext()).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        // The expected path is the base URL resource plus the category folder and file name,
        // exactly as the editor receives it in the extra.
        assertEquals(rv.getContext().getString(R.string.content_base_url)
            + "invitation_maker/jb//images/im_Generic_Bgs/im_Floral/bg2.png", editor.getStringExtra("bgImagePath"));
    }

    @Test
    public void belowAndroid11WithoutStorageTheTapAsksAndYesRequestsIt() throws Exception {
        RecyclerView rv = backgrounds();
        Activity bg = (Activity) rv.getContext();
        // Lowered only after setup, so the tap alone runs under the older branch; the test grants
        // no storage permission, so the tap asks first.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        rv.getChildAt(0).performClick();
        // Without the permission the tap opens no editor.
        assertNull(shadowOf(bg).getNextStartedActivity());
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.txtClearAllMessagesYes).performClick();
        // Yes both dismisses the dialog and sends the write-storage permission request.
        assertFalse(d.isShowing());
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
            shadowOf(bg).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void settingsHomeScreenItemOpensTheReminders() {
        Setting s = start(Setting.class, new Intent());
        s.findViewById(R.id.llHomeScreen).performClick();
        assertEquals(MainActivityAlarm.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyFeedbackOffersTheMailAppsAnEmailToTheFeedbackAddress() {
        PrivacyPolicy p = start(PrivacyPolicy.class, new Intent());
        // A fake mail app is registered for mailto SENDTO so the screen has a package to target;
        // the chooser is registered too so the wrapped intent resolves.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addDataScheme("mailto");
        sendTo.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(p.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(p.getPackageManager()).addIntentFilterForActivity(mail, sendTo);
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(p.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(p.getPackageManager()).addIntentFilterForActivity(chooser, choose);
        p.findViewById(R.id.tvsendtomail).performClick();
        Intent started = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // The chooser wraps the actual message, which is a SEND aimed at the fake mail app's
        // package and carrying one recipient address.
        Intent email = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("org.example.mail", email.getPackage());
        assertArrayEquals(new String[] {"feedback@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
