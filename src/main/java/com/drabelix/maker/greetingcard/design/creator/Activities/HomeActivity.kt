/*
 * Serves as the app's home screen: a side drawer plus five bottom buttons, most of which open the
 * Category screen with a different "pos" extra. Some routes first go through AdGate.showAd.
 * onCreate and onResume refresh the two flags those routes read. One is premium, set on the main
 * thread after billingRepo.getAll() finishes on an IO coroutine; the other is hasLocalFiles, found
 * by scanning the app's output folder. Drawer entries open reminders, a rating dialog, sharing,
 * the publisher's store page and the privacy link. The back button closes an open drawer first,
 * and otherwise asks before finishing.
 */
package com.drabelix.maker.greetingcard.design.creator.Activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import com.drabelix.maker.greetingcard.design.creator.R
import com.drabelix.maker.greetingcard.design.creator.alarm.activities.MainActivityAlarm
import fb.AdGate
import fb.AppPrefs
import fb.BannerAdLoader
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ma.AnalyticsTracker
import nb.PremiumDialog
import org.koin.android.ext.android.inject
import rb.BillingModel
import rb.CategoryModel
import tb.BillingViewModel
import tb.ConnectionChecker
import ub.ViewModelFactory

class HomeActivity : AppCompatActivity() {
    private var drawerLayout: DrawerLayout? = null
    /**
     * Written from an IO coroutine in onCreate and onResume; only its emptiness matters, through
     * premium.
     */
    private var categories: List<CategoryModel>? = null
    /**
     * True once billingRepo.getAll() has returned a non-empty list; until that coroutine finishes
     * it keeps its last value, false on first launch, so an early tap skips the ad gate in
     * openFavorites and onCustomClick.
     */
    private var premium: Boolean = false
    /**
     * Read by onCategoryClick to decide whether the b4 route passes through AdGate first.
     */
    private var hasLocalFiles: Boolean = false

    /**
     * Pro badge, shown only to non-pro users; tapping it opens the premium dialog.
     */
    private lateinit var proAnim: ImageView
    lateinit var billingViewModel: BillingViewModel
    /**
     * Set in onCreate before anything dereferences it with !!, such as the launch offer and
     * onProClick.
     */
    private var prefs: AppPrefs? = null

    // Checks whether the app's output folder exists and contains files
    private fun checkLocalFiles() {
        // Before Android R the folder sits directly under external storage; from R on it is under
        // DCIM. With a folder holding two files, listFiles returns two entries and hasLocalFiles
        // becomes true.
        val rootPath: String?
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            rootPath = Environment.getExternalStorageDirectory().toString()

            val folder = File("$rootPath/Invitation Maker")
            if (!folder.exists()) {
                hasLocalFiles = false
            } else {
                val files = folder.listFiles()
                // listFiles returns null when the path is not a readable directory, which counts
                // as no files.
                hasLocalFiles = files != null && !files.isEmpty()
            }
        } else {
            rootPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Invitation Maker"
            val folder = File(rootPath)
            if (!folder.exists()) {
                hasLocalFiles = false
            }
            // When the folder is missing, listFiles returns null here, so the flag still ends up
            // false.
            val files = folder.listFiles()
            hasLocalFiles = files != null && !files.isEmpty()
        }
    }

    /**
     * Kept so onDestroy can dismiss a still-showing exit dialog; each showExitDialog call replaces
     * it.
     */
    private var exit_dialog: AlertDialog? = null
    /**
     * These five fields are bound to b1 to b5 in onCreate in this order: btnTemplate=b1,
     * btnbackgrounds=b2, btnCustom=b3, btnMyWork=b4, btnFav=b5. Every navigation handler disables
     * all five and re-enables them later.
     */
    lateinit var btnTemplate: RelativeLayout
    lateinit var btnFav: RelativeLayout
    lateinit var btnbackgrounds: RelativeLayout
    lateinit var btnCustom: RelativeLayout
    lateinit var btnMyWork: RelativeLayout


    /**
     * Koin's inject is a lazy delegate, so the repository is resolved on first access inside the
     * IO coroutine.
     */
    private val billingRepo: BillingModel by inject()


    /**
     * Tries the store app's market scheme first; if no installed app handles it, startActivity
     * throws ActivityNotFoundException and the web URL for the same account is opened instead.
     */
    private fun openPublisherPage() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:" + resources.getString(R.string.account_name))
                )
            )
        } catch (exception: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=" + resources.getString(R.string.account_name))
                )
            )
        }

    }
    /**
     * Must run after setContentView, since it looks up the drawer's text items in the inflated
     * layout.
     */
    private fun setupNavListeners() {
        findViewById<TextView>(R.id.tv_nav_reminder1).setOnClickListener { openReminders(it) }
        findViewById<TextView>(R.id.tv_nav_favorite).setOnClickListener { openFavorites(it) }
        findViewById<TextView>(R.id.tv_nav_rateus).setOnClickListener { onRateUsClick(it) }
        findViewById<TextView>(R.id.tv_nav_share_app).setOnClickListener { onShareClick(it) }
        findViewById<TextView>(R.id.tv_nav_moreapp).setOnClickListener { onMoreAppsClick(it) }
        findViewById<TextView>(R.id.tv_nav_privacy).setOnClickListener { onPrivacyClick(it) }
    }

    private fun openReminders(view: View) {
        drawerLayout?.closeDrawer(GravityCompat.START)
        startActivity(Intent(this, MainActivityAlarm::class.java))
    }

    /**
     * Shares the Category "pos" 3 route with onCustomClick. When premium is true, navigation waits
     * for the AdGate callback. Buttons are re-enabled only 500 ms after Category starts, so
     * repeated taps cannot launch it twice.
     */
    private fun openFavorites(view: View) {
        drawerLayout?.closeDrawer(GravityCompat.START)
        btnTemplate.isEnabled = false
        btnbackgrounds.isEnabled = false
        btnCustom.isEnabled = false
        btnMyWork.isEnabled = false
        btnFav.isEnabled = false
        if (premium) {
            AdGate.getInstance().showAd(this) { proceed ->
                if (proceed) prefs?.setUserCount(1)
                startActivity(Intent(this@HomeActivity, Category::class.java)
                    .putExtra("pos", 3))
                Handler().postDelayed({
                    btnTemplate.isEnabled = true
                    btnbackgrounds.isEnabled = true
                    btnCustom.isEnabled = true
                    btnMyWork.isEnabled = true
                    btnFav.isEnabled = true
                }, 500)
            }
        } else {
            startActivity(Intent(this@HomeActivity, Category::class.java)
                .putExtra("pos", 3))
            Handler().postDelayed({
                btnTemplate.isEnabled = true
                btnbackgrounds.isEnabled = true
                btnCustom.isEnabled = true
                btnMyWork.isEnabled = true
                btnFav.isEnabled = true
            }, 500)
        }
    }

    private fun onRateUsClick(view: View) {
        drawerLayout?.closeDrawer(GravityCompat.START)
        showRatingDialog()
    }

    private fun onShareClick(view: View) {
        drawerLayout?.closeDrawer(GravityCompat.START)
        shareApp()
    }

    private fun onMoreAppsClick(view: View) {
        drawerLayout?.closeDrawer(GravityCompat.START)
        openPublisherPage()
    }

    private fun onPrivacyClick(view: View) {
        drawerLayout?.closeDrawer(GravityCompat.START)
        val url = resources.getString(R.string.privacy_policy_link)
        val browser = android.content.Intent(android.content.Intent.ACTION_VIEW)
        browser.data = android.net.Uri.parse(url)
        startActivity(browser)
    }

    /**
     * Passes false where onCreate passes true, and uses the pro offer rather than the launch
     * offer.
     */
    private fun onProClick(view: View) {
        PremiumDialog(this).showPremium(billingViewModel, this@HomeActivity, false, prefs!!.getProOffer())
    }

    private fun onDrawerIconClick(view: View) {
        drawerLayout?.openDrawer(GravityCompat.START)
    }

    /**
     * Builds a custom rating dialog that starts at 4 stars. Submit with 0 stars shows a toast and
     * locks the button for 3 seconds. Ratings of 1 to 3 open a feedback email, and 4 or 5 open the
     * store listing.
     */
    private fun showRatingDialog() {
        val builder = AlertDialog.Builder(this)
        val viewInflater = LayoutInflater.from(this)
        val dialogView = viewInflater.inflate(
            R.layout.rating_dialoug,
            findViewById<ViewGroup>(android.R.id.content),
            false
        )
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val btnSubmit = dialogView.findViewById<TextView>(R.id.txtSubmit)
        val imgEmoji = dialogView.findViewById<ImageView>(R.id.txtDialogEmoji)
        val btnCancel = dialogView.findViewById<TextView>(R.id.txtCancel)
        val ratingBar = dialogView.findViewById<RatingBar>(R.id.rating_bar)
        ratingBar.numStars = 5
        btnCancel.setOnClickListener { dialog.dismiss() }
        ratingBar.rating = 4f
        // Only whole-star values match a branch; a fractional rating leaves the emoji image
        // unchanged.
        ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            when (rating) {
                1f -> imgEmoji.setImageResource(R.drawable.star1)
                2f -> imgEmoji.setImageResource(R.drawable.star2)
                3f -> imgEmoji.setImageResource(R.drawable.star3)
                4f -> imgEmoji.setImageResource(R.drawable.star4)
                5f -> imgEmoji.setImageResource(R.drawable.star5)
            }
        }
        btnSubmit.setOnClickListener {
            // Below 0.5 only when no star is selected. For example, a rating of 3 goes to the
            // email branch and 3.5 goes to the store branch.
            if (ratingBar.rating < 0.5) {
                AnalyticsTracker.showToast(this@HomeActivity, "Please Rate First")
                btnSubmit.isEnabled = false
                // Uses the main looper explicitly, so re-enabling runs on the UI thread after 3000
                // ms.
                Handler(Looper.getMainLooper()).postDelayed({ btnSubmit.isEnabled = true }, 3000)
            } else if (ratingBar.rating <= 3) {
                sendFeedbackEmail()
                dialog.dismiss()
            } else {
                val appPackageName = packageName.toString()
                try {
                    startActivity(
                        Intent(Intent.ACTION_VIEW,
                            "market://details?id=$appPackageName".toUri())
                    )
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            "http://play.google.com/store/apps/details?id=$appPackageName".toUri()
                        )
                    )
                }
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * ACTION_SENDTO with a bare "mailto:" URI restricts handlers to email apps. resolveActivity
     * returns null when none is installed, and then nothing is shown. Every exception is
     * swallowed, so feedback never interrupts the rating flow.
     */
    private fun sendFeedbackEmail() {
        try {
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(resources.getString(R.string.account_email)))
            intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name) + " FeedBack")
            try {
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                }
            } catch (e: ActivityNotFoundException) {
                // no mail app available
            }
        } catch (e: Exception) {
            // feedback is optional
        }
    }

    /**
     * Inflates a new exit dialog on each call. The click listeners are attached after show, but
     * before the user can tap.
     */
    private fun showExitDialog() {
        val builder = AlertDialog.Builder(this)
        val viewInflater = LayoutInflater.from(this)
        val dialogView = viewInflater.inflate(
            R.layout.custom_exit_confirmation_app,
            findViewById<ViewGroup>(android.R.id.content),
            false
        )
        builder.setView(dialogView)
        exit_dialog = builder.create()
        exit_dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        exit_dialog?.show()
        val ok = dialogView.findViewById<TextView>(R.id.txtExitYes)
        ok.setOnClickListener {
            AnalyticsTracker.logEvent(this@HomeActivity, "category_screen_exit")
            finish()
        }
        val cancel = dialogView.findViewById<TextView>(R.id.txtNo)
        cancel.setOnClickListener {
            // Skips dismiss while the activity is finishing; onDestroy handles that case.
            if (!isFinishing) exit_dialog?.dismiss()
        }
    }

    // region Bottom Buttons Setup
    private fun setupBottomButtons() {
        findViewById<RelativeLayout>(R.id.b1).setOnClickListener { onTemplateClick(this@HomeActivity, it) }
        findViewById<RelativeLayout>(R.id.b2).setOnClickListener { onBackgroundsClick(this@HomeActivity, it) }
        findViewById<RelativeLayout>(R.id.b3).setOnClickListener { onMyWorkClick(it) }
        findViewById<RelativeLayout>(R.id.b4).setOnClickListener { onCategoryClick(this@HomeActivity, it) }
        findViewById<RelativeLayout>(R.id.b5).setOnClickListener { onCustomClick(this@HomeActivity, it) }
    }

    /**
     * Always shows the AdGate ad before opening Category at pos 0, whatever the premium or file
     * flags are. The user count is logged first.
     */
    private fun onTemplateClick(activity: HomeActivity, view: View) {
        AnalyticsTracker.log("user = ${activity.prefs?.getUserCount()}")
        activity.btnTemplate.isEnabled = false
        activity.btnbackgrounds.isEnabled = false
        activity.btnCustom.isEnabled = false
        activity.btnMyWork.isEnabled = false
        activity.btnFav.isEnabled = false
        AdGate.getInstance().showAd(activity) { proceed ->
            if (proceed) activity.prefs?.setUserCount(1)
            activity.startActivity(Intent(activity, Category::class.java).putExtra("pos", 0))
            // Handler() binds to the calling thread's looper, so this re-enable runs on whatever
            // thread delivers the AdGate callback.
            Handler().postDelayed({
                activity.btnTemplate.isEnabled = true
                activity.btnbackgrounds.isEnabled = true
                activity.btnCustom.isEnabled = true
                activity.btnMyWork.isEnabled = true
                activity.btnFav.isEnabled = true
            }, 500)
        }
    }

    /**
     * Same flow as onTemplateClick without the log, opening Category at pos 1.
     */
    private fun onBackgroundsClick(activity: HomeActivity, view: View) {
        activity.btnTemplate.isEnabled = false
        activity.btnbackgrounds.isEnabled = false
        activity.btnCustom.isEnabled = false
        activity.btnMyWork.isEnabled = false
        activity.btnFav.isEnabled = false

        AdGate.getInstance().showAd(activity) { proceed ->
            if (proceed) activity.prefs?.setUserCount(1)
            activity.startActivity(Intent(activity, Category::class.java).putExtra("pos", 1))
            Handler().postDelayed({
                activity.btnTemplate.isEnabled = true
                activity.btnbackgrounds.isEnabled = true
                activity.btnCustom.isEnabled = true
                activity.btnMyWork.isEnabled = true
                activity.btnFav.isEnabled = true
            }, 500)
        }
    }

    /**
     * Bound to b3, which is the view held in btnCustom; a tap there neither disables the buttons
     * nor starts anything.
     */
    private fun onMyWorkClick(view: View) {
        // No action assigned to this button
    }

    private fun onCustomClick(activity: HomeActivity, view: View) {
        activity.btnTemplate.isEnabled = false
        activity.btnbackgrounds.isEnabled = false
        activity.btnCustom.isEnabled = false
        activity.btnMyWork.isEnabled = false
        activity.btnFav.isEnabled = false
        // Reached from b5. With premium true the ad callback gates navigation; otherwise Category
        // at pos 3 opens straight away.
        if (activity.premium) {
                AdGate.getInstance().showAd(activity) { proceed ->
                    if (proceed) activity.prefs?.setUserCount(1)
                    activity.startActivity(Intent(activity, Category::class.java).putExtra("pos", 3))
                    Handler().postDelayed({
                        activity.btnTemplate.isEnabled = true
                        activity.btnbackgrounds.isEnabled = true
                        activity.btnCustom.isEnabled = true
                        activity.btnMyWork.isEnabled = true
                        activity.btnFav.isEnabled = true
                    }, 500)
                }
            }else {
            activity.startActivity(Intent(activity, Category::class.java).putExtra("pos", 3))
            Handler().postDelayed({
                activity.btnTemplate.isEnabled = true
                activity.btnbackgrounds.isEnabled = true
                activity.btnCustom.isEnabled = true
                activity.btnMyWork.isEnabled = true
                activity.btnFav.isEnabled = true
            }, 500)
            }

    }

    private fun onCategoryClick(activity: HomeActivity, view: View) {
        activity.btnTemplate.isEnabled = false
        activity.btnbackgrounds.isEnabled = false
        activity.btnCustom.isEnabled = false
        activity.btnMyWork.isEnabled = false
        activity.btnFav.isEnabled = false

        // Reached from b4. The ad is shown only when the output folder had files at the last
        // check; both branches open Category at pos 2.
        if (activity.hasLocalFiles) {
            AdGate.getInstance().showAd(activity) { proceed ->
                if (proceed) activity.prefs?.setUserCount(1)
                activity.startActivity(Intent(activity, Category::class.java).putExtra("pos", 2))
                Handler().postDelayed({
                    activity.btnTemplate.isEnabled = true
                    activity.btnbackgrounds.isEnabled = true
                    activity.btnCustom.isEnabled = true
                    activity.btnMyWork.isEnabled = true
                    activity.btnFav.isEnabled =  true
                }, 500)
            }
        } else {
            activity.startActivity(Intent(activity, Category::class.java).putExtra("pos", 2))
            Handler().postDelayed({
                activity.btnTemplate.isEnabled = true
                activity.btnbackgrounds.isEnabled = true
                activity.btnCustom.isEnabled = true
                activity.btnMyWork.isEnabled = true
                activity.btnFav.isEnabled =  true
            }, 500)
        }
    }
    // endregion

    override fun onBackPressed() {
        // The first back press closes an open start drawer; only a press with the drawer closed
        // offers to exit.
        if (drawerLayout != null && drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
            drawerLayout!!.closeDrawer(GravityCompat.START)
        } else {
            showExitDialog()

        }
    }


    /**
     * Order matters here. prefs and billingViewModel must exist before the launch offer reads
     * them, and proAnim must be found before its visibility and listener are set. All five button
     * fields must be assigned before their click handlers can run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_home_new)

        prefs = AppPrefs.getInstance(this)

        billingViewModel =
            ViewModelProvider(this, ViewModelFactory(application)).get(
                BillingViewModel::class.java
            )

        // For non-pro users, the launch offer appears only while
        // LauncherScreenActivity.splashShown() reports true. showSplash(false) is called just
        // before the dialog opens.
        if (!ConnectionChecker.isProUser(this)) {
            if (LauncherScreenActivity.splashShown()) {
                LauncherScreenActivity.showSplash(false)
                PremiumDialog(this).showPremium(
                    billingViewModel,
                    this@HomeActivity,
                    true,
                    prefs!!.getLaunchOffer()
                )
            }
        }

        proAnim = findViewById(R.id.storage)
        // The banner is loaded for every user; for pro users its container is then made invisible.
        BannerAdLoader(this@HomeActivity).loadBanner(
            findViewById<LinearLayout>(R.id.ad_container_layout_id),
            resources.getString(R.string.admob_banner_id)
        )

        // ConnectionChecker.isProUser is called again here rather than reusing the earlier result.
        if (!ConnectionChecker.isProUser(this)) {
            proAnim.visibility = View.VISIBLE
        } else {
            proAnim.visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.ad_container_layout_id).visibility =
                View.INVISIBLE
        }

        // The repository call runs on IO; premium is written back on Main so the click handlers
        // read it on the UI thread.
        CoroutineScope(Dispatchers.IO).launch {
            categories = billingRepo.getAll()
            withContext(Dispatchers.Main) {
                premium = !categories.isNullOrEmpty()
            }
        }
        // Runs synchronously on the main thread, so hasLocalFiles is ready before any button can
        // be tapped.
        checkLocalFiles()

        proAnim.setOnClickListener { onProClick(it) }

        // The cast throws if the layout's drawer_layout view is not a DrawerLayout.
        drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        btnTemplate = findViewById(R.id.b1)
        btnbackgrounds = findViewById(R.id.b2)
        btnCustom = findViewById(R.id.b3)
        btnMyWork = findViewById(R.id.b4)
        btnFav = findViewById(R.id.b5)

        drawerLayout?.setBackgroundColor(ContextCompat.getColor(this, R.color.clay_color))
        val imgDrawerIcon = findViewById<ImageView>(R.id.imgDrawerIcon)

        // The bound method reference receives the tapped view and opens the drawer from the start
        // edge.
        imgDrawerIcon.setOnClickListener(this@HomeActivity::onDrawerIconClick)

        setupBottomButtons()
        setupNavListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.activity_main_drawer, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing a showing dialog here keeps its window from outliving the activity.
        if (exit_dialog != null) if (exit_dialog!!.isShowing) exit_dialog!!.dismiss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == R.id.imgDrawerIcon) {
            // Opens the drawer from the END edge, while every other drawer call here uses START;
            // this relies on drawerLayout having been set in onCreate.
            drawerLayout!!.openDrawer(GravityCompat.END)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * Reloads both flags each time the activity returns to the foreground, so the gating reflects
     * the current repository contents and output folder.
     */
    override fun onResume() {
        super.onResume()
        CoroutineScope(Dispatchers.IO).launch {
            categories = billingRepo.getAll()
            withContext(Dispatchers.Main) {
                premium = !categories.isNullOrEmpty()
            }
        }
        checkLocalFiles()
    }

    /**
     * Sends a plain-text recommendation with the store link through a system chooser; any
     * exception is caught and discarded.
     */
    fun shareApp() {
        try {
            val i = Intent(Intent.ACTION_SEND)
            i.type = "text/plain"
            i.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name) + " App")
            var sAux = "\n            "
            sAux =
                sAux + "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=com.drabelix.maker.greetingcard.design.creator" + "\n            \n            \n            "
            // trimIndent drops the blank first and last lines. The text lines have no indent, so
            // the message and link stay intact.
            i.putExtra(Intent.EXTRA_TEXT, sAux.trimIndent())
            startActivity(Intent.createChooser(i, "choose one"))
        } catch (e: Exception) {
            e.toString()
        }
    }

}
