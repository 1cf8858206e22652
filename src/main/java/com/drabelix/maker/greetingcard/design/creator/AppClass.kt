package com.drabelix.maker.greetingcard.design.creator

import android.app.Application
import android.content.Context
import androidx.appcompat.widget.j1_2
import com.drabelix.maker.greetingcard.design.creator.util.AppOpenManager
import eb.AppModules
import f.ProcessTracker
import fb.SharedPref
import app.ApplicationFunction
import app.ContextFunction
import jd.ConsoleLogger
import di.KoinApp
import ld.AppHolder
import md.Definition
import md.Kind
import n.Timing
import n6.InstanceAlreadyStarted
import logging.LogLevel
import q8.MobileAdsInit

class AppClass : Application() {
    companion object {
        var instance: AppClass? = null
            private set

        init {
            instance?.getString(R.string.token).takeIf { true }.let {
            }

        }
    }


    override fun onCreate() {
        super.onCreate()
        MobileAdsInit.initialize(this)
        // Switch the default night mode to 1 and re-apply it to every live delegate
        if (ProcessTracker.defaultNightMode != 1) {
            ProcessTracker.defaultNightMode = 1
            synchronized(ProcessTracker.delegatesLock) {
                for (reference in ProcessTracker.delegates) {
                    reference.get()?.applyDayNight()
                }
            }
        }
        j1_2.a = true
        instance = this

        // Registers the Android context, the application and the app modules
        val appDeclaration: KoinApp.() -> Unit = {
            KoinApp.logger = ConsoleLogger(LogLevel.DEBUG)
            if (KoinApp.logger.isAt(LogLevel.INFO)) {
                KoinApp.logger.info("[init] declare Android Context")
            }
            val contextDefinition = Definition<Context>(null, null, Context::class)
            contextDefinition.setFactory(ContextFunction(this@AppClass))
            contextDefinition.setKind(Kind.Single)
            koin.rootScope.index.save(contextDefinition)
            val applicationDefinition = Definition<Application>(null, null, Application::class)
            applicationDefinition.setFactory(ApplicationFunction(this@AppClass))
            applicationDefinition.setKind(Kind.Single)
            koin.rootScope.index.save(applicationDefinition)
            val modules = listOf(AppModules.mainModule)
            if (KoinApp.logger.isAt(LogLevel.INFO)) {
                // With INFO logging, loading is timed. The total adds root-scope entries to the
                // definitions of every scope definition, e.g. 2 entries plus 5 definitions logs 7.
                val duration = Timing.measureMillis { loadModules(modules) }
                val instanceCount = koin.rootScope.index.entries.size
                val definitionCount = koin.scopeRegistry.scopeDefinitions.values.map { it.definitions.size }.sum()
                KoinApp.logger.info("total ${instanceCount + definitionCount} registered definitions")
                KoinApp.logger.info("load modules in $duration ms")
            } else {
                loadModules(modules)
            }
        }

        // Start the dependency container once for the whole process
        val koinApp = KoinApp()
        val koin = koinApp.koin
        koin.scopeRegistry.createRootScope(koin.rootScope)
        // A second start in the same process throws InstanceAlreadyStarted. AppHolder.app is set
        // right after this check, before any module is loaded.
        if (AppHolder.app != null) {
            throw InstanceAlreadyStarted("A Koin Application has already been started", 1)
        }
        AppHolder.app = koinApp
        // Runs the declaration. The context and application are saved as singletons ahead of the
        // main module.
        appDeclaration(koinApp)
        // Eager instances are created only after all modules have loaded. DEBUG logging only adds
        // timing.
        if (KoinApp.logger.isAt(LogLevel.DEBUG)) {
            val duration = Timing.measureMillis { koinApp.koin.createEagerInstances() }
            KoinApp.logger.debug("instances started in $duration ms")
        } else {
            koinApp.koin.createEagerInstances()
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
