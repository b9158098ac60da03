/*
 * Single entry point that sets up the SDK. init maps the configured country to an enum and builds
 * a Koin application with the SDK modules. It registers that application globally only if no
 * global Koin is running, then initializes the statistics and event cores. When isSupportedReyun
 * is set, it also records launch times, starts foreground time tracking and counts an app open.
 * Each injected property is resolved when the object is first accessed, because it reads
 * inject().value at construction.
 */
package com.melteno.domain.sdk

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.util.Log
import com.melteno.common.model.config.ToolKitConfig
import com.melteno.common.model.di.dispatcherModule
import com.melteno.common.model.di.scopeModule
import com.melteno.common.model.event.EventListener
import com.melteno.common.model.statistics.Country
import com.melteno.domain.sdk.di.ToolKitKoinComponent
import com.melteno.domain.sdk.di.ToolkitKoinContext
import com.melteno.domain.sdk.di.module
import com.melteno.domain.sdk.listener.TaichiEventListener
import com.melteno.domain.sdk.usecase.SetEventListenerUsecase
import com.melteno.domain.sdk.usecase.SetTaichiEventListenerUsecase
import com.melteno.eventusecase.EventCore
import com.melteno.eventusecase.EventCoreInitializer
import com.melteno.statistics.StatisticsCore
import com.melteno.statistics.StatisticsCoreInitializer
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.dsl.koinApplication
import java.util.Date

@SuppressLint("StaticFieldLeak")
object ToolKit : ToolKitKoinComponent() {
    const val TAG = "[Statistics]ToolKit"
    val statisticsCore: StatisticsCore = inject<StatisticsCore>().value
    val eventCore: EventCore = inject<EventCore>().value
    val setEventListenerUsecase: SetEventListenerUsecase = inject<SetEventListenerUsecase>().value
    val setTaichiEventListenerUsecase: SetTaichiEventListenerUsecase = inject<SetTaichiEventListenerUsecase>().value
    private val coroutinescope: CoroutineScope = inject<CoroutineScope>().value
    /**
     * Assigned by init; reading it before init has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentCountry: Country
    /**
     * Set only at the end of a successful init. If a step throws out of the block, it stays false
     * and the next init call runs again from the start.
     */
    private var isInitialized: Boolean = false

    fun init(
        application: Application,
        toolKitConfig: ToolKitConfig,
    ) {
        try {
            if (isInitialized) {
                Log.i(TAG, "init: already initialized")
                return
            } else {
                Log.d(
                    TAG,
                    "init: test mode enabled: ${toolKitConfig.isTestMode}",
                )
                currentCountry =
                    try {
                        // valueOf needs the exact constant name, so any other string, including
                        // one that differs only in case, falls back to UNKNOWN.
                        Country.valueOf(toolKitConfig.country)
                    } catch (e: Exception) {
                        Country.UNKNOWN
                    }
                val context = application.applicationContext
                initKoinApplication(context)
                // Koin's startKoin throws if a global context already exists, so the SDK's
                // application is made global only when the host has none. It is kept in
                // ToolkitKoinContext either way.
                if (!isKoinStarted()) {
                    GlobalContext.startKoin(ToolkitKoinContext.koinApplication)
                }
                StatisticsCoreInitializer.init(
                    context,
                    currentCountry,
                    toolKitConfig.isTestMode,
                    toolKitConfig,
                )
                EventCoreInitializer.init(
                    context,
                    country = currentCountry,
                    toolKitConfig = toolKitConfig,
                )
                if (toolKitConfig.isSupportedReyun) {
                    initLaunchTime(toolKitConfig.firstLaunchTime)
                    startFrontGroundTimeTracking(application)
                    statisticsCore.increaseAppOpenCount()
                }
                isInitialized = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startFrontGroundTimeTracking(application: Application) {
        try {
            statisticsCore.startFrontGroundTimeTracking(application)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isKoinStarted(): Boolean = GlobalContext.getOrNull() != null

    private fun initKoinApplication(context: Context) {
        try {
            ToolkitKoinContext.koinApplication =
                koinApplication {
                    androidContext(context)
                    modules(dispatcherModule, module, scopeModule)
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setEventListener(eventListener: EventListener) {
        try {
            // Exceptions are printed, not rethrown, so the caller gets no sign that the listener
            // was not set.
            setEventListenerUsecase.invoke(eventListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setTaichiEventListener(eventListener: TaichiEventListener) {
        try {
            setTaichiEventListenerUsecase.invoke(eventListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Don't expose this function
     * this function can be used to change the first launch time
     */
    private fun initLaunchTime(firstLaunchTime: Long) {
        try {
            val currentTime = Date()
            // A first launch time in the future is clamped to now: with now 3000 and
            // firstLaunchTime 5000, the point is 3000.
            val launchTimePoint =
                if (firstLaunchTime > currentTime.time) currentTime.time else firstLaunchTime
            val savedLaunchTime = statisticsCore.getFirstLaunchTime()
            // A saved value of 0 means nothing is stored yet. In that case the clamped first
            // launch time and the current time as the last launch time are both saved.
            if (savedLaunchTime == 0L) {
                statisticsCore.saveFirstLaunchTime(launchTimePoint)
                statisticsCore.saveLastLaunchTime(currentTime.time)
            } else if (savedLaunchTime != firstLaunchTime) {
                statisticsCore.saveFirstLaunchTime(launchTimePoint)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
