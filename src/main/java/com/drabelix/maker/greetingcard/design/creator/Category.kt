/*
 * Sets up a four-page category screen: a ViewPager2 fed by FragmentsAdapter with Templates,
 * Background, My Work and Favourite fragments, and a TabLayout whose tabs share those indices. Tab
 * selection and page changes go through CategoryTabListener and CategoryPageChangeListener, both
 * given this activity, while a banner ad loads into the ad container. In onCreate the activity
 * asks Play Core for update info and may start an immediate update. onResume asks again to resume
 * one already under way. The pager lives in the companion, so onDestroy swaps it out to stop the
 * static slot holding this activity's view.
 */
package com.drabelix.maker.greetingcard.design.creator

import android.content.IntentSender
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.drabelix.maker.greetingcard.design.creator.BaseActivity
import app.callbacks.FragmentAListener
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import app.listeners.AppUtils
import app.listeners.CategoryPageChangeListener
import app.listeners.CategoryTabListener
import app.adapter.FragmentsAdapter
import ads.BannerAdLoader
import app.favourite.BackgroundFragment
import app.favourite.FavouriteFragment
import app.favourite.MyWorkFragment
import app.favourite.TemplatesFragment

class Category : BaseActivity(), FragmentAListener {
    companion object{
        /**
         * Static so it can be reached without a reference to this activity; onDestroy replaces it
         * when this activity goes away.
         */
        lateinit var viewPager:ViewPager2
    }
    lateinit var background: BackgroundFragment
    lateinit var myWorkFragment: MyWorkFragment
    lateinit var favouriteFragment: FavouriteFragment
    lateinit var templatesFragment: TemplatesFragment
    var appUpdateManager: AppUpdateManager? = null
    lateinit var tabLayout: TabLayout
    lateinit var mainPagerAdapter: FragmentsAdapter
    /**
     * tabTitles, tabIcons and the fragments list are matched by index, so reordering one means
     * reordering all three.
     */
    val tabTitles = arrayOf("Templates", "Background","My Work","Favourite")
    var fragments = mutableListOf<Fragment>()

    val tabIcons = arrayOf(R.drawable.ic_templates,R.drawable.ic_background,R.drawable.ic_my_work,R.drawable.ic_favourite)
    /**
     * Passed to every startUpdateFlowForResult call here, in onCreate and in onResume alike.
     */
    val requestCode = 101
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)
        AppUtils.logAnalyticsEvent(this, "category_screen_enter")
        templatesFragment = TemplatesFragment()
        favouriteFragment = FavouriteFragment()
        background = BackgroundFragment()
        myWorkFragment = MyWorkFragment()
        fragments.add(templatesFragment)
        fragments.add(background)
        fragments.add(myWorkFragment)
        fragments.add(favouriteFragment)
        viewPager = findViewById(R.id.viewPager)
        mainPagerAdapter = FragmentsAdapter(
                supportFragmentManager,
                lifecycle,
                fragments
        )
        viewPager.adapter = mainPagerAdapter
        // Swiping is off, so pages change only when currentItem is set in code.
        viewPager.isUserInputEnabled = false
        tabLayout = findViewById(R.id.tabLayout)
        // Only tab 0 gets its title as text; every other tab gets an empty label and shows just
        // its icon from tabIcons.
        tabTitles.forEachIndexed { index, tabTitle ->
            if (index == 0) tabLayout.addTab(tabLayout.newTab().setText(tabTitle))
            else {
                tabLayout.addTab(tabLayout.newTab().setText(""))
                tabLayout.getTabAt(index)
                    ?.icon
                    ?.setColorFilter(Color.parseColor("#8B8B8B"), PorterDuff.Mode.SRC_IN);
            }
            tabLayout.tabIconTint = ColorStateList.valueOf(Color.parseColor("#8B8B8B"))
            tabLayout.getTabAt(index)?.setIcon(tabIcons[index])
        }
        // Tab 0 is the starting tab, so its icon is filtered white while the others keep the gray
        // tint.
        tabLayout.getTabAt(0)
                ?.icon
                ?.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        tabLayout.addOnTabSelectedListener(CategoryTabListener(this))
        viewPager.registerOnPageChangeCallback(CategoryPageChangeListener(this))

        BannerAdLoader(this@Category).loadBanner(findViewById<LinearLayout>(R.id.ad_container_layout_id))
        // Obtained once here and reused by onResume; an available update starts the immediate flow.
        appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager!!.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(1)) {
                try {
                    // A failed IntentSender is only printed, and the screen carries on without the
                    // update.
                    appUpdateManager!!.startUpdateFlowForResult(info, 1, this, requestCode)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
        }
        // The launching intent must have extras, or the !! throws; with extras but no "pos" key,
        // getInt returns 0 and Templates opens.
        viewPager.currentItem = intent.extras?.getInt("pos")!!
    }

    override fun onResume() {
        super.onResume()
        // The local copy lets the !! smart-cast it to non-null, so the lambda can call it without
        // another check; onCreate must already have set the field.
        val appUpdateManager = appUpdateManager
        appUpdateManager!!.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == 3)
                appUpdateManager.startUpdateFlowForResult(info, 1, this, requestCode)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // The pager is replaced only if the static still holds this activity's view, so a newer
        // Category instance that has already stored its own pager keeps it.
        if (viewPager === findViewById<ViewPager2>(R.id.viewPager)) viewPager = ViewPager2(applicationContext)
    }


}
