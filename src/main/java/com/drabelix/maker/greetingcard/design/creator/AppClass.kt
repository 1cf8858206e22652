package com.drabelix.maker.greetingcard.design.creator

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.drabelix.maker.greetingcard.design.creator.util.AppOpenManager
import com.google.android.gms.ads.MobileAds
import eb.AppModules
import fb.SharedPref
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class AppClass : Application() {
    companion object {
        @JvmField
        var instance: AppClass? = null

        /** The site link from Remote Config ("siteLink"), which the other version's splash keeps. */
        @JvmField
        val links = SiteLink()
    }

    class SiteLink {
        private var link = ""

        fun getLink(): String = link

        fun setLink(value: String) {
            link = value
        }
    }


    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this)
        // Switch the default night mode to 1 and re-apply it to every live delegate
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        instance = this

        // Registers the Android context, the application and the app modules. A container left by
        // an earlier Application of the same process (one per Robolectric test) is stopped first.
        if (GlobalContext.getOrNull() != null) {
            stopKoin()
        }
        startKoin {
            androidContext(this@AppClass)
            modules(AppModules.mainModule)
        }

        // Preferences are opened once per process and named after the package.
        if (SharedPref.preferences == null) {
            SharedPref.preferences = getSharedPreferences(packageName, MODE_PRIVATE)
        }
        // Built last, after the container and preferences are ready.
        appOpenManager = AppOpenManager(this)
    }

    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var appOpenManager: AppOpenManager

}
