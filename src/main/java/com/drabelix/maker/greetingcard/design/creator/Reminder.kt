package com.drabelix.maker.greetingcard.design.creator

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import androidx.fragment.app.o_2
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import app.adapter.FragmentsAdapter
import app.favourite.SavedFragment
import app.favourite.SetReminderFragment
import app.listeners.AppUtils
import app.listeners.PagerTabSyncCallback
import app.listeners.TabSelectionListener
import f.h_2

class Reminder : h_2() {
    lateinit var viewPager: ViewPager2
    lateinit var tabLayout: TabLayout
    /**
     * Page order follows add order: index 0 is SetReminderFragment and index 1 is SavedFragment,
     * matching tabTitles "Create" and "Saved".
     */
    var fragments: MutableList<o_2> = mutableListOf()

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
            // Tabs are added in tabTitles order, so each tab position matches its pager page.
            val tab = tabLayout.i()
            tab.b(title)
            tabLayout.a(tab, tabLayout.r.isEmpty())
        }

        // Tint the first tab's icon white
        val homeIcon = tabLayout.g(0)?.a
        homeIcon?.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN)


        // Tab selection listener
        val tabSelectionListener = TabSelectionListener(this)
        if (!tabLayout.b0.contains(tabSelectionListener)) {
            tabLayout.b0.add(tabSelectionListener)
        }

        viewPager.t.a.add(PagerTabSyncCallback(this))

        AppUtils.logAnalyticsEvent(this, "reminder_screen_enter")
    }



    val tabTitles = arrayOf("Create", "Saved")
}
