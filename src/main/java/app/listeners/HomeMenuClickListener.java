/*
 * Handles taps on the home screen's drawer and menu items, with the action value choosing what
 * happens. Items that leave the screen close the start-side drawer first and then start an
 * activity: the Category screen, a share chooser for a plain-text recommendation, or a view intent
 * for the privacy policy link from resources. Other actions open the drawer, dismiss the exit
 * dialog, or show an interstitial ad whose callback is an AdDismissListener built with 1 or 0.
 */
package app.listeners;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import ads.InterstitialAdManager;
import com.drabelix.maker.greetingcard.design.creator.Category;
import com.drabelix.maker.greetingcard.design.creator.HomeActivity;
import com.drabelix.maker.greetingcard.design.creator.R;
import kotlin.jvm.internal.Intrinsics;

public final class HomeMenuClickListener implements View.OnClickListener {

    /**
     * Fixed at construction and read only by onClick; 6 and every value outside 0 to 5 go to the
     * default branch.
     */
    public final int action;
    public final HomeActivity activity;

    /**
     * The switch has only a default label, so the activity is stored for any action.
     */
    public HomeMenuClickListener(HomeActivity activity, int action) {
        this.action = action;
        switch (action) {
            default:
                this.activity = activity;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                HomeActivity home = activity;
                int RC_SIGN_IN = HomeActivity.REQUEST_CODE;
                // Throws on click if the listener was built with a null activity.
                Intrinsics.checkNotNullParameter(home, "this$0");
                DrawerLayout drawerLayout = home.drawerLayout;
                if (drawerLayout != null) {
                    // 8388611 is Gravity.START, so the drawer slides in from the start edge;
                    // nothing happens when the activity has no drawer.
                    drawerLayout.openDrawer(8388611);
                }
                return;
            }
            case 1: {
                HomeActivity home = activity;
                int RC_SIGN_IN = HomeActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(home, "this$0");
                // A finishing activity is left alone, and a null exit dialog is skipped.
                if (!home.isFinishing()) {
                    AlertDialog alertDialog = home.exitDialog;
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
                return;
            }
            case 2: {
                HomeActivity home = activity;
                int RC_SIGN_IN = HomeActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(home, "this$0");
                DrawerLayout drawerLayout = home.drawerLayout;
                if (drawerLayout != null) {
                    // The drawer is closed before the new screen starts so it is not left open on
                    // return.
                    drawerLayout.closeDrawer(8388611);
                }
                Intent intent = new Intent(home, Category.class);
                // The Category screen receives 3 under the "pos" key.
                intent.putExtra("pos", 3);
                home.startActivity(intent);
                return;
            }
            case 3: {
                HomeActivity home = activity;
                int RC_SIGN_IN = HomeActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(home, "this$0");
                DrawerLayout drawerLayout = home.drawerLayout;
                if (drawerLayout != null) {
                    drawerLayout.closeDrawer(8388611);
                }
                // Any exception while building or launching the share intent is caught and the
                // click returns without sharing.
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    StringBuilder subject = new StringBuilder();
                    Resources resources = home.getResources();
                    subject.append(resources.getString(R.string.app_name));
                    subject.append(" App");
                    intent.putExtra("android.intent.extra.SUBJECT", subject.toString());
                    // trimIndent drops the blank first and last lines; because the message line
                    // has no indent, the remaining lines keep their text unchanged.
                    String text = kotlin.text.StringsKt.trimIndent(
                            "\n            \nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=com.drabelix.maker.greetingcard.design.creator\n            \n            \n            "
                    );
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    // The chooser lets the user pick the app that receives the text, with "choose
                    // one" as its title.
                    home.startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception e) {
                    e.toString();
                }
                return;
            }
            case 4: {
                HomeActivity home = activity;
                int RC_SIGN_IN = HomeActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(home, "this$0");
                DrawerLayout drawerLayout = home.drawerLayout;
                if (drawerLayout != null) {
                    drawerLayout.closeDrawer(8388611);
                }
                String link = home.getResources().getString(R.string.privacy_policy_link);
                // Throws if the resource lookup returned null, before any intent is built.
                Intrinsics.checkNotNullExpressionValue(link, "resources.getString(R.string.privacy_policy_link)");
                // ACTION_VIEW with the parsed link as data hands the address to whichever app
                // handles it, usually a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                home.startActivity(intent);
                return;
            }
            case 5: {
                HomeActivity home = activity;
                int RC_SIGN_IN = HomeActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(home, "this$0");
                InterstitialAdManager manager = InterstitialAdManager.getInstance();
                // The ad manager singleton shows the interstitial; what follows depends on
                // AdDismissListener with action 1.
                manager.showAd(home, new AdDismissListener(home, 1));
                return;
            }
            // Covers 6 and any other value; same as case 5 but with AdDismissListener action 0.
            default: {
                HomeActivity home = activity;
                int RC_SIGN_IN = HomeActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(home, "this$0");
                InterstitialAdManager manager = InterstitialAdManager.getInstance();
                manager.showAd(home, new AdDismissListener(home, 0));
                return;
            }
        }
    }
}
