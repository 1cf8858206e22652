/*
 * Robolectric tests that open PremiumDialog from each place the app offers it, read its prices,
 * discount texts and plan selection, drive purchases and restores through TestStore's purchase
 * list, and check what a paid state hides or opens. Each test starts from reset, which clears the
 * static flags and singletons the app keeps, and from freshStart, which starts the local content
 * server on port 8089 and builds a HomeActivity. The main looper is paused, so idle advances it
 * 500 ms after each step that posts work, such as the store's answers or the server's lists.
 * Static helpers find the dialog that is showing, read its views and reach an item in a tab's
 * list.
 */
package app.billing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import ads.AdPreferences;
import ads.BannerAdLoader;
import ads.InterstitialAdManager;
import com.android.billingclient.api.TestStore;
import com.drabelix.maker.greetingcard.design.creator.AppClass;
import com.drabelix.maker.greetingcard.design.creator.Category;
import com.drabelix.maker.greetingcard.design.creator.EditorActivity;
import com.drabelix.maker.greetingcard.design.creator.HomeActivity;
import com.drabelix.maker.greetingcard.design.creator.MainActivity;
import com.drabelix.maker.greetingcard.design.creator.R;
import contentserver.ContentServer;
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
import template.TemplateAdapter;

/** The paywall, purchases and restore through the billing stand-in, and what premium unlocks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PremiumJobsTest {
  /**
   * Built anew in freshStart; it hosts the dialogs the tests open and is the Context for their
   * intents.
   */
  private HomeActivity home;

  /** The app keeps these in statics; each test starts unpaid with none of them set. */
  @Before
  @After
  public void reset() {
    // Running both before and after each test keeps flags from leaking into the next one; JUnit 4
    // sets no order between this and freshStart, so neither may rely on the other having run
    // first. Clearing the list means the billing client finds no subscription.
    TestStore.none();
    // Dropping the singleton and asking for it again leaves a new instance in place, not one
    // holding an earlier test's purchase flag.
    AdPreferences.instance = null;
    AdPreferences.getInstance(RuntimeEnvironment.getApplication());
    // Cleared so that the request count the paid test checks comes from a new manager.
    InterstitialAdManager.instance = null;
    MainActivity.adPending = false;
    TemplateAdapter.hasImages = false;
  }

  @Before
  public void freshStart() throws Exception {
    // Port 8089 is shared with other test classes, so stopServer must release it after every test.
    ContentServer.start(8089);
    // setup() takes the activity through create, start and resume; idle then runs the work it
    // posted.
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    idle();
  }

  @After
  public void stopServer() {
    ContentServer.stop();
  }

  static void idle() {
    // Runs every task due within the next 500 ms of looper time; work that lands later needs
    // another call, as the loop in fifthItem makes.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
  }

  static AdPreferences prefs() {
    return AdPreferences.getInstance(RuntimeEnvironment.getApplication());
  }

  static Dialog shown() {
    // The latest dialog may already be closed, so a closed one counts as none and tests can
    // assertNull after a close.
    Dialog d = ShadowDialog.getLatestDialog();
    return d != null && d.isShowing() ? d : null;
  }

  static int src(Dialog d, int id) {
    // Gives the resource id the drawable was created from, which the tests compare with R.drawable
    // values such as the selected and unselected ovals.
    return shadowOf(((ImageView) d.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  static String text(Dialog d, int id) {
    return ((TextView) d.findViewById(id)).getText().toString();
  }

  static Category category(int tab) {
    // The pos extra picks the tab; callers index getFragments with the same number.
    Category c = Robolectric.buildActivity(Category.class, new Intent().putExtra("pos", tab)).setup().get();
    idle();
    return c;
  }

  /** The fifth item of the first row of a tab's list, once the content server answered. */
  static View fifthItem(Category c, int tab, Class<?> items) throws Exception {
    // Up to 200 rounds of 500 ms looper time plus a 20 ms real sleep, so the server's answer has
    // time to reach the adapter; about four seconds of real waiting before it gives up.
    for (int i = 0; i < 200; i++) {
      RecyclerView row = row(c.getFragments().get(tab).requireView(), items);
      if (row != null) {
        // Position 4 may be off screen; scrolling and idling lays it out, without which
        // findViewHolderForAdapterPosition would return null.
        row.scrollToPosition(4);
        idle();
        return row.findViewHolderForAdapterPosition(4).itemView;
      }
      idle();
      Thread.sleep(20);
    }
    throw new AssertionError("no items");
  }

  static RecyclerView row(View v, Class<?> items) {
    // Depth-first over the view tree: the first RecyclerView whose adapter is of the asked class
    // and has at least five items wins, so position 4 exists.
    if (v instanceof RecyclerView && items.isInstance(((RecyclerView) v).getAdapter())
        && ((RecyclerView) v).getAdapter().getItemCount() > 4) return (RecyclerView) v;
    // The instanceof check in the loop condition ends the loop at once for a view that has no
    // children.
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      RecyclerView found = row(((ViewGroup) v).getChildAt(i), items);
      if (found != null) return found;
    }
    return null;
  }

  @Test
  public void paywallOpensFromEachEntry() throws Exception {
    // From the home screen the paywall comes up in the layout that shows prices but has no
    // percentage label.
    home.findViewById(R.id.storage).performClick();
    Dialog paywall = shown();
    assertNotNull(paywall.findViewById(R.id.monthly_price_id));
    assertNull(paywall.findViewById(R.id.tv_percentage_value_monthly));
    paywall.findViewById(R.id.icon_close).performClick(); // each paywall is closed before the next entry
    // Each of the four category tabs has its own pro button, which must be visible to an unpaid
    // user.
    for (int tab = 0; tab < 4; tab++) {
      Category c = category(tab);
      View pro = c.getFragments().get(tab).requireView().findViewById(R.id.storage);
      assertEquals(View.VISIBLE, pro.getVisibility());
      pro.performClick();
      shown().findViewById(R.id.icon_close).performClick();
    }
    // A locked template and a locked background: the dialog's "buy pro" opens the paywall.
    Class<?>[] items = {TemplateAdapter.class, app.ads.TemplateAdapter.class};
    // Tab 0 lists templates and tab 1 backgrounds, each with its own adapter class; the fifth item
    // is taken to be a locked one.
    for (int tab = 0; tab < 2; tab++) {
      fifthItem(category(tab), tab, items[tab]).performClick();
      Dialog locked = shown();
      locked.findViewById(R.id.txtBuyPro).performClick();
      // The locked-item dialog closes before the paywall opens, so shown() below finds the
      // paywall.
      assertFalse(locked.isShowing());
      shown().findViewById(R.id.icon_close).performClick();
    }
    // The editor's pre-save dialog: "buy pro" opens the paywall's first layout.
    Intent edit = new Intent(home, EditorActivity.class).putExtra("bgImagePath",
        home.getString(R.string.content_base_url) + "jb//images/im_Categories/im_Birthday/101");
    EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, edit).setup().get();
    idle();
    editor.findViewById(R.id.txtNext).performClick();
    shown().findViewById(R.id.txtBuyPro).performClick();
    // Only this entry gives the layout with percentage labels.
    assertNotNull(shown().findViewById(R.id.tv_percentage_value_monthly));
  }

  @Test
  public void bothLayoutsShowPlansPricesAndDiscountsMonthlyPreselected() {
    Robolectric.buildActivity(MainActivity.class).setup();
    idle(); // the splash caches the store's prices
    // This show(home, true, 1) and the later show(home, false, 2) give the two layouts; only the
    // first adds "per week" and "per month" to the discount figures.
    PremiumDialog one = new PremiumDialog(home);
    one.show(home, true, 1);
    Dialog d = shown();
    assertEquals("$4.99", text(d, R.id.weekly_price_id));
    assertEquals("$9.99", text(d, R.id.monthly_price_id));
    assertEquals("$59.99", text(d, R.id.annually_price_id));
    // The expected figures agree with 9.99 / 4 = 2.4975 and 59.99 / 12 = 4.9992, each cut to a
    // whole number.
    assertEquals("2 per week", text(d, R.id.monthly_discount_id));
    assertEquals("4 per month", text(d, R.id.annually_discount_id));
    assertEquals("43%\nOFF", text(d, R.id.tv_percentage_value_monthly));
    assertEquals("71%\nOFF", text(d, R.id.tv_percentage_value_annually));
    // selectedPlan counts 1 weekly, 2 monthly and 3 annually; monthly is preselected in both
    // layouts.
    assertEquals(2, one.selectedPlan);
    assertEquals(R.drawable.icon_selected_oval, src(d, R.id.iv_monthly_selected));
    d.findViewById(R.id.weekly_layout_id).performClick();
    assertEquals(1, one.selectedPlan);
    assertEquals(R.drawable.icon_selected_oval, src(d, R.id.iv_weekly_selected));
    assertEquals(R.drawable.icon_unselected_oval, src(d, R.id.iv_monthly_selected));
    // The policy link leaves the app as an ACTION_VIEW intent on the privacy_policy_link string.
    d.findViewById(R.id.tv_privacy_policy).performClick();
    Intent privacy = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, privacy.getAction());
    assertEquals(home.getString(R.string.privacy_policy_link), privacy.getDataString());
    d.findViewById(R.id.icon_close).performClick();
    assertFalse(d.isShowing());

    PremiumDialog two = new PremiumDialog(home);
    two.show(home, false, 2);
    d = shown();
    assertEquals("$59.99", text(d, R.id.annually_price_id));
    // The second layout shows the bare figures.
    assertEquals("2", text(d, R.id.monthly_discount_id));
    assertEquals("4", text(d, R.id.annually_discount_id));
    assertEquals(2, two.selectedPlan);
    d.findViewById(R.id.annually_layout_id).performClick();
    assertEquals(3, two.selectedPlan);
    // This layout marks the chosen plan by its background instead of by the oval icons.
    assertEquals(R.drawable.ic_plans_bg2,
        shadowOf(d.findViewById(R.id.annually_layout_id).getBackground()).getCreatedFromResId());
    assertEquals(R.drawable.plans_bg,
        shadowOf(d.findViewById(R.id.monthly_layout_id).getBackground()).getCreatedFromResId());
  }

  @Test
  public void unparsablePricesAndAnUnknownTagGiveNoDiscount() {
    PremiumDialog p = new PremiumDialog(home);
    // Unparsable prices and an unknown tag give 0.
    assertEquals(0, p.calculateDiscount("$19"));
    assertEquals(0, p.calculateDiscount1(""));
    assertEquals(0, p.calculateDiscount3("", "$9.99", "m"));
    // Both prices parse here, so the zero comes from the w tag alone.
    assertEquals(0, p.calculateDiscount3("$4.99", "$9.99", "w"));
  }

  @Test
  public void continueBuysTheSelectedPlanAndTheUnpaidAnswerChangesNothing() {
    // Shown before any idle, so the store's prices have not arrived yet; continue then shows a
    // toast and closes the dialog.
    PremiumDialog early = new PremiumDialog(home);
    early.show(home, false, 2);
    Dialog d = shown();
    d.findViewById(R.id.contiue_btn_id).performClick(); // the store has not answered yet
    assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    assertFalse(d.isShowing());

    PremiumDialog p = new PremiumDialog(home);
    // Idling after construction lets the store answer, so the plans have details to buy.
    idle();
    p.show(home, true, 1);
    d = shown();
    // With nothing tapped, continue buys the preselected monthly plan; eventName records which
    // plan was bought.
    d.findViewById(R.id.contiue_btn_id).performClick();
    assertEquals("purchased_monthly", p.billingHelper.eventName);
    // Tapping another plan changes what continue buys.
    d.findViewById(R.id.annually_layout_id).performClick();
    d.findViewById(R.id.contiue_btn_id).performClick();
    assertEquals("purchased_annually", p.billingHelper.eventName);
    assertEquals(1, p.billingHelper.proVersion);
    idle(); // the stand-in answers unpaid
    // An unpaid answer leaves the paywall open and the purchase flag false.
    assertTrue(d.isShowing());
    assertFalse(prefs().isAppPurchased());
  }

  @Test
  public void restoreSetsTheFlagAndNoSubscriptionClearsIt() throws Exception {
    // An unacknowledged monthly subscription in the store.
    TestStore.paid("com.im.monthly", false);
    // Constructing the dialog is enough: without being shown it queries purchases, sets the flag
    // and acknowledges the purchase.
    PremiumDialog p = new PremiumDialog(home);
    idle();
    assertTrue(prefs().isAppPurchased());
    assertTrue(TestStore.purchases().get(0).isAcknowledged());
    assertNull(p.monthlySku); // no price query for a subscriber

    // With the list empty, the next dialog's query clears the flag set above.
    TestStore.none();
    new PremiumDialog(home);
    idle();
    assertFalse(prefs().isAppPurchased());
  }

  @Test
  public void premiumRemovesAdsAndProIconsAndOpensLockedItems() throws Exception {
    // An acknowledged yearly subscription, so this path needs no acknowledgement.
    TestStore.paid("com.im.yearly", true);
    new PremiumDialog(home);
    idle();
    // A splash opened after the flag is set must make no app-open or interstitial request.
    Robolectric.buildActivity(MainActivity.class).setup();
    idle();
    assertEquals(0, AppClass.instance.appOpenManager.requestCount);
    assertEquals(0, InterstitialAdManager.getInstance().requestCount);
    // Set so that the home screen has an ad pending; with the flag set, no dialog may appear
    // anyway.
    MainActivity.adPending = true;
    HomeActivity paid = Robolectric.buildActivity(HomeActivity.class).setup().get();
    idle();
    assertNull(shown());
    assertEquals(View.INVISIBLE, paid.findViewById(R.id.storage).getVisibility());
    assertEquals(View.INVISIBLE, paid.findViewById(R.id.ad_container_layout_id).getVisibility());
    // A banner load for a paid user leaves no ad view and hides its container.
    BannerAdLoader banner = new BannerAdLoader(paid);
    LinearLayout container = new LinearLayout(paid);
    banner.loadBanner(container);
    assertNull(banner.adView);
    assertEquals(View.GONE, container.getVisibility());
    // Starts true, so the assertion below fails unless the callback ran and passed false.
    boolean[] shown = {true};
    InterstitialAdManager.getInstance().showAd(paid, s -> shown[0] = s);
    idle();
    assertFalse(shown[0]);
    assertEquals(0, InterstitialAdManager.getInstance().requestCount);

    // Either INVISIBLE or GONE passes; the pro button only has to be not visible.
    for (int tab = 0; tab < 4; tab++) {
      View pro = category(tab).getFragments().get(tab).requireView().findViewById(R.id.storage);
      assertNotEquals("tab " + tab, View.VISIBLE, pro.getVisibility());
    }
    Category c = category(0);
    View locked = fifthItem(c, 0, TemplateAdapter.class);
    // The lock badge is hidden on an item that an unpaid user could not open.
    assertEquals(View.INVISIBLE, locked.findViewById(R.id.imgAd).getVisibility());
    locked.performClick();
    idle();
    assertNull(shown());
    // The tap goes straight to the editor, with no locked-item dialog.
    assertEquals(EditorActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
  }
}
