/*
 * Makes inject() and get() resolve from StatisticsKoinContext's application, not the global Koin.
 */
package com.melteno.statistics.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

abstract class StatisticsCoreKoinComponent : KoinComponent {
    override fun getKoin(): Koin = StatisticsKoinContext.koinApplication.koin
}
