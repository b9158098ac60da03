package com.melteno.statistics.di

import com.melteno.common.model.di.dispatcherModule
import com.melteno.common.model.di.scopeModule
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

/**
 * The statistics side's own Koin application; StatisticsCoreInitializer.init adds the Context.
 */
object StatisticsKoinContext {
    /**
     * The order matters only for readability. statisticsDataModule and the use cases depend on the
     * dispatcher and scope definitions listed first.
     */
    var koinApplication: KoinApplication = koinApplication {
        modules(dispatcherModule, scopeModule, statisticsDataModule, statisticsUsecaseModule)
    }
}
