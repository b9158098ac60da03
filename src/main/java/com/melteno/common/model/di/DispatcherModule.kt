package com.melteno.common.model.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.module

/**
 * The dispatcher ToolKit's use cases and repositories run their IO work on.
 */
val dispatcherModule = module {
    // Every CoroutineDispatcher resolved from this Koin application is Dispatchers.IO.
    single<CoroutineDispatcher> { Dispatchers.IO }
}
