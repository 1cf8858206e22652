/*
 * Drives the app's start under Robolectric on a fixed 360x640 dp screen: each test builds real
 * activities, moves the main looper's clock by hand through idle, and checks what the screens show
 * or which intent they start. The shared statics (store, ad preferences, interstitial manager, the
 * splash's pending-ad flag) are reset before and after every test, so each test begins as a first
 * start by an unpaid user. home builds the home screen and runs its posted work. clicked taps a
 * view on it and returns the intent that the tap started.
 */
package com.drabelix.maker.greetingcard.design.creator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RatingBar;
import androidx.drawerlayout.widget.DrawerLayout;
import ads.AdPreferences;
import ads.InterstitialAdManager;
import com.android.billingclient.api.TestStore;
import com.drabelix.maker.greetingcard.design.creator.alarm.activities.MainActivityAlarm;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: splash to home, the home drawer and its items, rating, exit dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobsTest {

  /** The app keeps these in statics; a new test is a new app start, unpaid. */
  @Before
  @After
  public void freshStart() {
    TestStore.none();
    // The singleton is cleared and then built again on this run's application, so
    // AdPreferences.prefs, which remoteConfigIsWrittenToThePreferences reads, belongs to the
    // current test.
    AdPreferences.instance = null;
    AdPreferences.getInstance(RuntimeEnvironment.getApplication());
    InterstitialAdManager.instance = null;
    MainActivity.adPending = false;
  }

  /**
   * Moves the main looper's clock forward by ms and runs every task due by then; idle(0) runs only
   * the tasks that are already due.
   */
  static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** The drawer's slide runs from computeScroll, which drawing calls: frames without a screen. */
  static void settle(DrawerLayout drawer) {
    // 60 steps of 16 ms give about 960 ms of 60 fps frames, and the drawer tests assert that this
    // is enough for the slide to end.
    for (int i = 0; i < 60; i++) {
      idle(16);
      drawer.computeScroll();
    }
  }

  static HomeActivity home() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // setup has run create, start and resume; idle(0) then runs the work posted during them, such
    // as a dialog shown on start.
    idle(0);
    return home;
  }

  static Intent clicked(HomeActivity home, int id) {
    home.findViewById(id).performClick();
    idle(500);
    // Robolectric returns the next started intent and removes it from the queue, or null if
    // nothing started, so each call sees only its own click.
    return shadowOf(home).getNextStartedActivity();
  }

  @Test
  public void splashReachesHomeAndShowsThePaywallOnce() {
    MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle(0);
    // Remote Config has answered with ads on: the text waits for the 8 s timeout.
    assertEquals(View.INVISIBLE, splash.nextToSplashText.getVisibility());
    // Moving the clock to the 8 s timeout makes the next text show and hides the progress bar.
    idle(8000);
    assertEquals(View.VISIBLE, splash.nextToSplashText.getVisibility());
    assertEquals(View.GONE, splash.progressBar.getVisibility());
    // An unpaid user's splash asks for an app-open and an interstitial ad.
    assertEquals(1, AppClass.instance.appOpenManager.requestCount);
    assertEquals(1, InterstitialAdManager.getInstance().requestCount);

    splash.nextToSplashText.performClick();
    idle(0);
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(splash.isFinishing());

    // Home is built from the splash's own intent, so it gets whatever extras the splash put there;
    // the paywall it shows is then the latest dialog.
    Robolectric.buildActivity(HomeActivity.class, next).setup();
    idle(0);
    Dialog paywall = ShadowDialog.getLatestDialog();
    assertTrue(paywall.isShowing());
    assertNotNull(paywall.findViewById(R.id.tv_percentage_value_monthly));
    paywall.findViewById(R.id.icon_close).performClick();
    // A second home start must not show a new paywall: the latest dialog stays the closed one,
    // which is what the last assert checks.
    home();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void remoteConfigIsWrittenToThePreferences() {
    Robolectric.buildActivity(MainActivity.class).setup();
    idle(0);
    // The -1 and false defaults make a key that was never written fail the asserts.
    SharedPreferences p = AdPreferences.prefs;
    // The values of res/xml/remote_config_defaults.xml, as the stand-in answers them.
    assertEquals(3, p.getInt("setFirebaseNumberOfInterstitialAdsCounter", -1));
    assertTrue(p.getBoolean("getIsShowAd", false));
    assertEquals(2, p.getInt("setUserActionFirebaseCounter", -1));
    assertEquals(2, p.getInt("setFirebaseOpenAppAdCounter", -1));
    assertTrue(p.getBoolean("setIsOpenAppShowAd", false));
    assertEquals(2, p.getInt("setUserActionCounter", -1));
  }

  @Test
  public void drawerOpensAndBackClosesItThenAsksToExit() {
    HomeActivity home = home();
    DrawerLayout drawer = home.drawerLayout;
    home.findViewById(R.id.imgDrawerIcon).performClick();
    settle(drawer);
    assertTrue(drawer.isDrawerOpen(Gravity.START));
    // The first back only closes the open drawer, so no exit dialog is built yet and exitDialog
    // stays null.
    home.onBackPressed();
    settle(drawer);
    assertFalse(drawer.isDrawerOpen(Gravity.START));
    assertNull(home.exitDialog);

    home.onBackPressed();
    assertTrue(home.exitDialog.isShowing());
    // No only dismisses the dialog; Yes on a new back finishes the activity.
    home.exitDialog.findViewById(R.id.txtNo).performClick();
    assertFalse(home.exitDialog.isShowing());
    assertFalse(home.isFinishing());
    home.onBackPressed();
    home.exitDialog.findViewById(R.id.txtExitYes).performClick();
    assertTrue(home.isFinishing());
  }

  @Test
  public void drawerItemsOpenTheirScreens() {
    HomeActivity home = home();
    assertEquals(MainActivityAlarm.class.getName(), clicked(home, R.id.tv_nav_reminder1).getComponent().getClassName());
    Intent chooser = clicked(home, R.id.tv_nav_share_app);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(home.getPackageName()));
    Intent more = clicked(home, R.id.tv_nav_moreapp);
    assertEquals(Intent.ACTION_VIEW, more.getAction());
    // More apps opens a store search for the publisher name held in the account_name string.
    assertEquals("market://search?q=pub:" + home.getString(R.string.account_name), more.getDataString());
    Intent privacy = clicked(home, R.id.tv_nav_privacy);
    assertEquals(Intent.ACTION_VIEW, privacy.getAction());
    assertEquals(home.getString(R.string.privacy_policy_link), privacy.getDataString());
  }

  @Test
  public void rateUsNeedsStarsThenMailsLowAndSendsHighToTheStore() {
    HomeActivity home = home();
    ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
    // Registers an activity for ACTION_SENDTO with the mailto scheme, so the package manager can
    // resolve the feedback mail intent.
    shadowOf(home.getPackageManager()).addActivityIfNotPresent(mail);
    IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
    sendTo.addCategory(Intent.CATEGORY_DEFAULT);
    sendTo.addDataScheme("mailto");
    shadowOf(home.getPackageManager()).addIntentFilterForActivity(mail, sendTo);

    home.findViewById(R.id.tv_nav_rateus).performClick();
    Dialog rating = ShadowDialog.getLatestDialog();
    View submit = rating.findViewById(R.id.txtSubmit);
    // With no stars, submit shows a toast and stays disabled until 3 s of looper time have passed.
    submit.performClick();
    assertEquals("Please Rate First", ShadowToast.getTextOfLatestToast());
    assertFalse(submit.isEnabled());
    idle(3000);
    assertTrue(submit.isEnabled());
    ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(2f);
    // Two stars counts as low: the dialog closes and a mailto intent goes to the account_email
    // address. Four stars instead opens the app's store details page.
    submit.performClick();
    assertFalse(rating.isShowing());
    Intent feedback = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
    assertEquals("mailto:", feedback.getDataString());
    assertArrayEquals(new String[] {home.getString(R.string.account_email)},
        feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));

    home.findViewById(R.id.tv_nav_rateus).performClick();
    rating = ShadowDialog.getLatestDialog();
    ((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(4f);
    rating.findViewById(R.id.txtSubmit).performClick();
    assertFalse(rating.isShowing());
    assertEquals("market://details?id=" + home.getPackageName(),
        shadowOf(home).getNextStartedActivity().getDataString());
  }
}
