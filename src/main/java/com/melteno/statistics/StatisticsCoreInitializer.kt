/*
 * Stores the statistics module's country, test flag and toolkit config, and prepares the module's
 * own Koin application. init must run before these properties are read, because each of them
 * throws until it is assigned. init starts Koin only when no global Koin exists yet.
 */
package com.melteno.statistics

import android.content.Context
import com.melteno.common.model.config.ToolKitConfig
import com.melteno.common.model.statistics.Country
import com.melteno.statistics.di.StatisticsCoreKoinComponent
import com.melteno.statistics.di.StatisticsKoinContext
import com.melteno.statistics.usecase.reyun.revenue.LoadTopRevenueUseCase
import kotlin.properties.Delegates
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

/**
 * 用来启动整个统计和toolkit项目，初始化koin，包含一些base数据的初始化
 */
internal object StatisticsCoreInitializer : StatisticsCoreKoinComponent() {

    /**
     * Delegates.notNull throws IllegalStateException if this is read before init assigns it.
     */
    var isTestMode: Boolean by Delegates.notNull()
    lateinit var currentCountry: Country

    lateinit var currentToolKitConfig: ToolKitConfig

    fun init(
        context: Context,
        country: Country,
        isTest: Boolean,
        toolKitConfig: ToolKitConfig,
        needStartKoin: Boolean = true,
    ) {
        currentCountry = country
        isTestMode = isTest
        currentToolKitConfig = toolKitConfig
        // The Android context is attached to the module's Koin application whether or not that
        // application is started here.
        initKoinApplication(context)
        // 尚未启动koin且需要启动时，使用统计模块自己的koinApplication
        if (!isKoinStarted() && needStartKoin) {
            startKoin(StatisticsKoinContext.koinApplication)
        }
    }

    private fun initKoinApplication(applicationContext: Context) {
        StatisticsKoinContext.koinApplication.androidContext(applicationContext)
    }

    private val loadTopRevenueUseCase: LoadTopRevenueUseCase by inject()

    private fun isKoinStarted(): Boolean {
        // GlobalContext.getOrNull returns null while no Koin application has been started
        // globally.
        return GlobalContext.getOrNull() != null
    }
}
