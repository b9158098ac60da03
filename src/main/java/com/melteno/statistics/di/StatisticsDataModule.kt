/*
 * Wires the statistics storage: one Preferences DataStore under STATISTICS_DATASTORE feeds the
 * time, game and ad data sources, which the three repositories read and write. Every definition
 * here is a single, so the whole Koin application shares one instance of each.
 */
package com.melteno.statistics.di

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import com.melteno.common.model.application.AppLifecycleTracker
import com.melteno.common.model.json.JsonFetcher
import com.melteno.data.statistics.datastore.AdDataSource
import com.melteno.data.statistics.datastore.AdPreferenceDataSource
import com.melteno.data.statistics.datastore.GameTimeDataSource
import com.melteno.data.statistics.datastore.StatisticsDataSource
import com.melteno.data.statistics.datastore.TimeDataSource
import com.melteno.data.statistics.repository.AdStatisticsRepository
import com.melteno.data.statistics.repository.AdStatisticsRepositoryImp
import com.melteno.data.statistics.repository.GameStatisticsRepository
import com.melteno.data.statistics.repository.GameStatisticsRepositoryImp
import com.melteno.data.statistics.repository.TimeStatisticsRepository
import com.melteno.data.statistics.repository.TimeStatisticsRepositoryImp
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/** Qualifier of the statistics DataStore (times, counters, revenue, ads). */
val STATISTICS_DATASTORE = named("statisticsDataStore")

/**
 * Statistics data layer. Needs androidContext, a CoroutineDispatcher and a CoroutineScope from the
 * including Koin application. The top revenue base URL is named("topRevenueURL"); the repository
 * fetches "<topRevenueURL>/<package>/top_v2.json".
 */
val statisticsDataModule = module {
    // DataStore throws when two active instances use the same file, so this stays a single within
    // the Koin application; the file sits in the app's filesDir.
    single<DataStore<Preferences>>(STATISTICS_DATASTORE) {
        PreferenceDataStoreFactory.create {
            File(androidContext().filesDir, "toolkit_statistics.preferences_pb")
        }
    }
    single(named("topRevenueURL")) { "https://assets.example/toprevenue" }
    single { JsonFetcher() }
    single { AppLifecycleTracker() }
    // bind registers the same instance under TimeDataSource as well, so get() for either type
    // returns it.
    single { GameTimeDataSource(get(STATISTICS_DATASTORE)) } bind TimeDataSource::class
    single { StatisticsDataSource(get(STATISTICS_DATASTORE)) }
    single { AdPreferenceDataSource(get(STATISTICS_DATASTORE)) } bind AdDataSource::class
    single<TimeStatisticsRepository> { TimeStatisticsRepositoryImp(get(), get(), androidContext()) }
    single<GameStatisticsRepository> {
        // Arguments are matched by type, except the base URL, which needs its qualifier because it
        // is a plain String.
        GameStatisticsRepositoryImp(
            get(), get(), get(), get(), get(named("topRevenueURL")), androidContext(), get()
        )
    }
    single<AdStatisticsRepository> { AdStatisticsRepositoryImp(get(), get()) }
}
