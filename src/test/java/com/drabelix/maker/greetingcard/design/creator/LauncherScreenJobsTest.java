package com.drabelix.maker.greetingcard.design.creator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import ads.AdPreferences;
import ads.InterstitialAdManager;
import com.android.billingclient.api.TestStore;
import com.drabelix.maker.greetingcard.design.creator.Activities.LauncherScreenActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The other version's splash, started by an explicit intent as the host would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherScreenJobsTest {
  private final Context c = RuntimeEnvironment.getApplication();

  /** The app keeps these in statics: each test is a new, unpaid app start. */
  @Before
  @After
  public void freshStart() {
    TestStore.none();
    AdPreferences.instance = null;
    AdPreferences.prefs = null;
    AdPreferences.getInstance(c);
    InterstitialAdManager.instance = null;
    LauncherScreenActivity.Companion.setSplashShown(false);
    AppClass.links.setLink("");
  }

  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private LauncherScreenActivity start() {
    Intent intent = new Intent().setClassName(c, c.getPackageName() + ".Activities.LauncherScreenActivity");
    LauncherScreenActivity splash = Robolectric.buildActivity(LauncherScreenActivity.class, intent).setup().get();
    // The consent and Remote Config step runs after a 300 ms wait on another thread; the 6 s
    // timeout (main looper time) would reveal the text anyway, so the looper is moved by 50 ms
    // steps only, well within it.
    View next = splash.findViewById(R.id.txtNextToSplash);
    waitFor(() -> next.getVisibility() == View.VISIBLE);
    return splash;
  }

  private static void waitFor(java.util.function.BooleanSupplier cond) {
    for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
      idle(50);
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
  }

  private static void tapNextAndReachHome(LauncherScreenActivity splash) {
    assertEquals(View.VISIBLE, splash.findViewById(R.id.txtNextToSplash).getVisibility());
    assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());
    splash.findViewById(R.id.txtNextToSplash).performClick();
    idle(0);
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void splashReachesHomeWithRemoteConfigAndPricesStored() {
    LauncherScreenActivity splash = start();
    // Online: consent (not required) and Remote Config answer before the 6 s timeout.
    tapNextAndReachHome(splash);
    assertEquals(3, AdPreferences.prefs.getInt("setFirebaseNumberOfInterstitialAdsCounter", -1));
    assertTrue(AdPreferences.getInstance(c).isShowAd());
    assertEquals(2, AdPreferences.prefs.getInt("setUserActionFirebaseCounter", -1));
    assertEquals("https://site.example", AppClass.links.getLink());
    // Billing answered unpaid with the three subscriptions' prices (DetailsRunnable's routing).
    assertFalse(AdPreferences.getInstance(c).isAppPurchased());
    assertEquals("$4.99", AdPreferences.getInstance(c).getWeeklyPrice());
    assertEquals("$9.99", AdPreferences.getInstance(c).getMonthlyPrice());
    assertEquals("$59.99", AdPreferences.getInstance(c).getYearlyPrice());
    // No interstitial filled, so the splash's action count stays at 2.
    assertEquals(2, AdPreferences.getInstance(c).getUserActionCount());
  }

  @Test
  public void offlineSplashShowsNextWithoutRemoteConfig() {
    shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    LauncherScreenActivity splash = start();
    // The consent answer revealed the text; after the 300 ms wait only the link gets its fallback.
    waitFor(() -> !AppClass.links.getLink().isEmpty());
    assertEquals("https://site.example", AppClass.links.getLink());
    assertEquals(-1, AdPreferences.prefs.getInt("setFirebaseNumberOfInterstitialAdsCounter", -1));
    tapNextAndReachHome(splash);
  }

  @Test
  public void paidUserIsRecordedAsPurchased() throws Exception {
    TestStore.paid("com.im.monthly", true);
    LauncherScreenActivity splash = start();
    assertTrue(AdPreferences.getInstance(c).isAppPurchased());
    tapNextAndReachHome(splash);
  }
}
