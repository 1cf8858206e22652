/*
 * Shows a two-page ViewPager2 holding SetReminderFragment and SavedFragment, with a TabLayout
 * whose tabs come from tabTitles. Tab and page stay in step through TabSelectionListener and
 * PagerTabSyncCallback, both built with this activity, which exposes viewPager and tabLayout as
 * public properties for them.
 */
package com.drabelix.maker.greetingcard.design.creator

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import app.adapter.FragmentsAdapter
import app.favourite.SavedFragment
import app.favourite.SetReminderFragment
import app.listeners.AppUtils
import app.listeners.PagerTabSyncCallback
import app.listeners.TabSelectionListener

class Reminder : AppCompatActivity() {
    lateinit var viewPager: ViewPager2
    lateinit var tabLayout: TabLayout
    /**
     * List order sets page order, so index 0 is the create page and index 1 the saved page,
     * matching tabTitles.
     */
    var fragments: MutableList<Fragment> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reminder)

        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager2)

        // ADD FRAGMENTS HERE
        val reminderFragment = SetReminderFragment()
        val savedFragment = SavedFragment()
        fragments.add(reminderFragment)
        fragments.add(savedFragment)

        // Create an adapter and set it to the ViewPager
        val adapter = FragmentsAdapter(supportFragmentManager, lifecycle, fragments)

        viewPager.setAdapter(adapter)

        // Add TabLayout tabs dynamically
        for (title in tabTitles) {
            val tab = tabLayout.newTab()
            tab.setText(title)
            // tabCount is 0 only for the first tab added, so only "Create" starts selected.
            tabLayout.addTab(tab, tabLayout.tabCount == 0)
        }

        // Tint the first tab's icon white
        val homeIcon = tabLayout.getTabAt(0)?.icon
        homeIcon?.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN)


        // Tab selection listener
        val tabSelectionListener = TabSelectionListener(this)
        tabLayout.addOnTabSelectedListener(tabSelectionListener)

        viewPager.registerOnPageChangeCallback(PagerTabSyncCallback(this))

        AppUtils.logAnalyticsEvent(this, "reminder_screen_enter")
    }



    val tabTitles = arrayOf("Create", "Saved")
}
