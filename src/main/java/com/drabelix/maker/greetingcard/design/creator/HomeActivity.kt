/*
 * Hosts the home screen with a navigation drawer. onCreate reads AdPreferences and, when offline,
 * may show a PremiumDialog. It switches the banner and the storage view by network state, then
 * binds buttons and drawer entries to HomeMenuClickListener or HomeMenuClickListener2 by index.
 * Back closes an open drawer or shows an exit-confirmation dialog held in exitDialog, whose
 * buttons use both listener types with index 1. onDestroy dismisses that dialog so it does not
 * outlive the activity.
 */
package com.drabelix.maker.greetingcard.design.creator

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.billing.PremiumDialog
import app.listeners.AppUtils
import app.listeners.HomeMenuClickListener
import app.listeners.HomeMenuClickListener2
import app.listeners.NoOpClickListener2
import ads.AdPreferences
import ads.BannerAdLoader

class HomeActivity : AppCompatActivity() {

    /**
     * Holds the latest dialog from onBackPressed. Each back press with the drawer closed creates a
     * new one and overwrites this reference, and onDestroy dismisses only the one stored here.
     */
    @JvmField
    var exitDialog: AlertDialog? = null

    @JvmField
    var prefHelper: AdPreferences? = null

    @JvmField
    var drawerLayout: DrawerLayout? = null
    /**
     * Assigned in onCreate from R.id.storage; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var proAnimView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_home)

        prefHelper = AdPreferences.getPrefIns(this)

        // MainActivity raises adPending on each splash, and clearing it before showing means
        // recreating or returning to this screen won't show the dialog again until the next
        // splash.
        if(!AppUtils.isOnline(this) && MainActivity.adPending) {
            MainActivity.adPending = false
            PremiumDialog(this).show(this@HomeActivity, true, 1)
        }

        proAnimView = findViewById(R.id.storage)
        // Offline, the banner is requested and the storage view is shown. Online, both the view
        // and the ad container become INVISIBLE, which keeps their layout space.
        if(!AppUtils.isOnline(this)) {
            BannerAdLoader(this).loadBanner(findViewById<LinearLayout>(R.id.ad_container_layout_id))
            proAnimView.visibility = View.VISIBLE
        } else {
            proAnimView.visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.ad_container_layout_id).visibility = View.INVISIBLE
        }
        proAnimView.setOnClickListener(HomeMenuClickListener2(this, 0))


        // The cast throws ClassCastException if drawer_layout is another view type.
        // onOptionsItemSelected relies on this assignment through its !!.
        drawerLayout = this.findViewById<View>(R.id.drawer_layout) as DrawerLayout
        drawerLayout!!.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.clay_color
            )
        )
        this.findViewById<ImageView>(R.id.imgDrawerIcon).setOnClickListener(HomeMenuClickListener(this, 0))


        findViewById<RelativeLayout>(R.id.b1).setOnClickListener(HomeMenuClickListener2(this, 5))
        findViewById<RelativeLayout>(R.id.b2).setOnClickListener(HomeMenuClickListener(this, 5))
        // b3 shares the single INSTANCE of NoOpClickListener2 instead of a listener bound to this
        // activity.
        findViewById<RelativeLayout>(R.id.b3).setOnClickListener(NoOpClickListener2.INSTANCE)
        findViewById<RelativeLayout>(R.id.b4).setOnClickListener(HomeMenuClickListener2(this, 6))
        findViewById<RelativeLayout>(R.id.b5).setOnClickListener(HomeMenuClickListener(this, 6))


        // Drawer entries follow the same pairing as the b buttons: indexes 2, 3 and 4 each go to
        // one HomeMenuClickListener2 view and one HomeMenuClickListener view.
        findViewById<TextView>(R.id.tv_nav_reminder1).setOnClickListener(HomeMenuClickListener2(this, 2))
        findViewById<TextView>(R.id.tv_nav_favorite).setOnClickListener(HomeMenuClickListener(this, 2))
        findViewById<TextView>(R.id.tv_nav_rateus).setOnClickListener(HomeMenuClickListener2(this, 3))
        findViewById<TextView>(R.id.tv_nav_share_app).setOnClickListener(HomeMenuClickListener(this, 3))
        findViewById<TextView>(R.id.tv_nav_moreapp).setOnClickListener(HomeMenuClickListener2(this, 4))
        findViewById<TextView>(R.id.tv_nav_privacy).setOnClickListener(HomeMenuClickListener(this, 4))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_main_drawer, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismiss the dialog
        if (exitDialog != null && exitDialog!!.isShowing) {
            exitDialog!!.dismiss()
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        val drawer = drawerLayout
        // With the drawer open at START, back only closes it. The exit dialog appears only when
        // the drawer is closed or drawerLayout is still null.
        if (drawer != null && drawer.isDrawerOpen(Gravity.START)
        ) {
            drawerLayout?.closeDrawer(Gravity.START)
        } else {
            val builder = AlertDialog.Builder(this)
            // Passing the content view as parent with attachToRoot false lets the inflater apply
            // the layout's params without adding the view to the activity.
            val viewGroup = findViewById<ViewGroup>(android.R.id.content)
            val dialogView = LayoutInflater.from(this).inflate(
                R.layout.custom_exit_confirmation_app,
                viewGroup,
                false
            )
            builder.setView(dialogView)

            // Now, use 'builder' to create an alert dialog
            exitDialog = builder.create()

            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            exitDialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)

            exitDialog!!.show()

            // Reference to the "Exit" text view in your custom dialog layout
            val exitTextView = dialogView.findViewById<TextView>(R.id.txtExitYes)
            // Set click listener for Exit button
            exitTextView.setOnClickListener(HomeMenuClickListener2(this, 1))

            val cancelExitTextView = dialogView.findViewById<TextView>(R.id.txtNo)
            cancelExitTextView.setOnClickListener(HomeMenuClickListener(this, 1))

        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.imgDrawerIcon -> {
                // Returning true marks the item handled, so the superclass is not consulted for
                // this id.
                drawerLayout!!.openDrawer(Gravity.END)
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        const val defaultIndex = 0
        const val HOME_INDEX = 0
        const val REQUEST_CODE = 0
    }
}
