/*
 * Dispatches taps on home-screen menu entries by the actionType given at construction. The actions
 * are: open the premium dialog, log an analytics event and close the screen, open the alarm
 * screen, show a star-rating dialog, open the publisher's store listing, or go through an
 * interstitial ad with HomeActionCallback. Drawer entries close the navigation drawer before
 * acting; when drawerLayout is null, that close is skipped.
 */
package app.listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.billing.PremiumDialog
import app.click.ClickHandler
import ads.InterstitialAdManager
import com.drabelix.maker.greetingcard.design.creator.HomeActivity
import com.drabelix.maker.greetingcard.design.creator.R
import com.drabelix.maker.greetingcard.design.creator.alarm.activities.MainActivityAlarm

class HomeMenuClickListener2(
    private val homeActivity: HomeActivity,
    private val actionType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                PremiumDialog(homeActivity).show(homeActivity, true, 2)
            }

            1 -> {
                AppUtils.logAnalyticsEvent(homeActivity, "category_screen_exit")
                homeActivity.finish()
            }

            2 -> {
                homeActivity.drawerLayout?.closeDrawer(Gravity.START)
                val intent = Intent(homeActivity, MainActivityAlarm::class.java)
                homeActivity.startActivity(intent)
            }

            3 -> {
                homeActivity.drawerLayout?.closeDrawer(Gravity.START)
                val builder: AlertDialog.Builder = AlertDialog.Builder(homeActivity)
                val viewGroup: ViewGroup? = homeActivity.findViewById(android.R.id.content)
                // The rating layout is inflated against the content view for its layout parameters
                // only; setView adds it to the dialog.
                val dialogView: View =
                    LayoutInflater.from(homeActivity).inflate(R.layout.rating_dialoug, viewGroup, false)
                // custom content view of the dialog
                builder.setView(dialogView)
                val alertDialog: AlertDialog = builder.create()
                val window = alertDialog.window
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                val txtSubmit: TextView = dialogView.findViewById(R.id.txtSubmit)
                val txtDialogEmoji = dialogView.findViewById<ImageView>(R.id.txtDialogEmoji)
                val txtCancel: TextView = dialogView.findViewById(R.id.txtCancel)
                val ratingBar: RatingBar = dialogView.findViewById(R.id.rating_bar)
                // Five stars are set in code, which overrides whatever the layout sets.
                ratingBar.numStars = 5
                txtCancel.setOnClickListener(ClickHandler(alertDialog))
                // All three listeners are attached before show(). RatingStarListener gets the
                // emoji image view, and Submit's DialogClickListener2 gets the rating bar, the
                // activity, the button and the dialog.
                ratingBar.onRatingBarChangeListener =
                    RatingStarListener(txtDialogEmoji)
                txtSubmit.setOnClickListener(
                    DialogClickListener2(
                        ratingBar,
                        homeActivity,
                        txtSubmit,
                        alertDialog
                    )
                )
                alertDialog.show()
            }

            4 -> {
                homeActivity.drawerLayout?.closeDrawer(Gravity.START)
                // The store app is tried first with a market search for the publisher named by
                // R.string.account_name. If no activity handles it, ActivityNotFoundException is
                // caught and the same publisher page is opened as a web address instead.
                try {
                    homeActivity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:" + homeActivity.resources.getString(R.string.account_name))
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    homeActivity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(("https://play.google.com/store/apps/developer?id="
                                    + homeActivity.resources.getString(R.string.account_name)))
                        )
                    )
                }
            }

            5 -> {
                // prefHelper may be null. The safe call then yields null and toString() turns it
                // into the text null, so the log reads user = null rather than throwing.
                AppUtils.logMessage("user = " + homeActivity.prefHelper?.getUserActionCount().toString())
                InterstitialAdManager.getInstance().showAd(
                    homeActivity,
                    HomeActionCallback(homeActivity, 0)
                )
            }

            else -> {
                // Tag 5 and every other value reach showAd with HomeActionCallback; tag 5 passes 0
                // and any other tag passes 1.
                InterstitialAdManager.getInstance().showAd(
                    homeActivity,
                    HomeActionCallback(
                        homeActivity,
                        1
                    )
                )
            }
        }
    }
}
