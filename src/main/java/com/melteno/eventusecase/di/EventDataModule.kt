/*
 * Wires the event data layer: two DataStores in the app's files directory, the two base URLs, one
 * shared JsonFetcher, the data sources over their qualified DataStores, and the two repositories
 * built from them.
 */
package com.melteno.eventusecase.di

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import com.melteno.common.model.json.JsonFetcher
import com.melteno.data.event.EventRepository
import com.melteno.data.event.EventRepositoryImp
import com.melteno.data.event.datastore.EventDataSource
import com.melteno.data.taichi.datastore.TaichiDataSource
import com.melteno.data.taichi.datastore.repository.TaichiEventRepository
import com.melteno.data.taichi.datastore.repository.TaichiEventRepositoryImpl
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** Qualifiers of the event config and taichi DataStores (one file each). */
val EVENT_DATASTORE = named("eventDataStore")
val TAICHI_DATASTORE = named("taichiDataStore")

/**
 * Event data layer. Needs androidContext, a CoroutineDispatcher and a CoroutineScope from the
 * including Koin application. Base URLs: named("eventConfigURL") (fetches
 * "<eventConfigURL><package>.v2.json") and named("taichiBaseURL") ("<taichiBaseURL><package>.json").
 */
val eventDataModule = module {
    // A preferences DataStore must stay a single instance per file, so each one is a Koin single;
    // a second active DataStore on the same file throws.
    single<DataStore<Preferences>>(EVENT_DATASTORE) {
        PreferenceDataStoreFactory.create {
            // Kept in filesDir, so the data survives restarts and is removed when the app data is
            // cleared.
            File(androidContext().filesDir, "toolkit_event.preferences_pb")
        }
    }
    single<DataStore<Preferences>>(TAICHI_DATASTORE) {
        PreferenceDataStoreFactory.create {
            File(androidContext().filesDir, "toolkit_taichi.preferences_pb")
        }
    }
    // The base URLs are named singles, so the repositories get them by qualifier; a String lookup
    // without a qualifier does not match them.
    single(named("eventConfigURL")) { "https://assets.example/event/" }
    single(named("taichiBaseURL")) { "https://assets.example/taichi/" }
    single { JsonFetcher() }
    single { EventDataSource(get(EVENT_DATASTORE)) }
    single { TaichiDataSource(get(TAICHI_DATASTORE)) }
    single<EventRepository> {
        EventRepositoryImp(androidContext(), get(), get(), get(), get(named("eventConfigURL")), get())
    }
    single<TaichiEventRepository> {
        TaichiEventRepositoryImpl(get(), get(), get(named("taichiBaseURL")))
    }
}
