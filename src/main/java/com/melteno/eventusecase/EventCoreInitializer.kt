/*
 * Sets up the event module at startup. It first binds the Android context to the module's Koin
 * application, then records the country and toolkit config in shared lateinit fields. It starts
 * Koin globally only when none is running and the caller allows it. Finally it triggers config
 * loading for each provider the config enables. Binding the context must come before startKoin so
 * that definitions needing androidContext can resolve.
 */
package com.melteno.eventusecase

import android.content.Context
import com.melteno.common.model.config.ToolKitConfig
import com.melteno.common.model.statistics.Country
import com.melteno.eventusecase.di.EventCoreKoinComponent
import com.melteno.eventusecase.di.EventKoinContext
import com.melteno.eventusecase.usecase.LoadEventConfigUsecase
import com.melteno.eventusecase.usecase.LoadTaichiEventConfigUsecase
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

object EventCoreInitializer : EventCoreKoinComponent() {

    private const val TAG = "[Event]EventCoreInitializer"

    /**
     * Read by other code after init; reading either lateinit field before init runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentCountry: Country

    lateinit var toolKitConfig: ToolKitConfig

    private val loadEventConfigUsecase: LoadEventConfigUsecase by inject()

    private val loadTaichiEventConfigUsecase: LoadTaichiEventConfigUsecase by inject()

    fun init(
        context: Context,
        needStartKoin: Boolean = true,
        country: Country = Country.CN,
        toolKitConfig: ToolKitConfig
    ) {

        initKoinApplication(context)

        this.currentCountry = country

        this.toolKitConfig = toolKitConfig

        // Skipped when a global Koin already exists, so an app that started its own Koin is not
        // started twice. The injected use cases are resolved lazily on their first call below,
        // after this point.
        if (!isKoinStarted() && needStartKoin) {
            startKoin(EventKoinContext.koinApplication)
        }

        if (toolKitConfig.isSupportedReyun) {
            loadEventConfigUsecase(context)
        }
        if (toolKitConfig.isSupportedTaichi) {
            val packageName = context.packageName
            loadTaichiEventConfigUsecase(packageName)
        }
    }


    private fun initKoinApplication(applicationContext: Context) {
        EventKoinContext.koinApplication.androidContext(applicationContext)
    }

    private fun isKoinStarted() = GlobalContext.getOrNull() != null
}
