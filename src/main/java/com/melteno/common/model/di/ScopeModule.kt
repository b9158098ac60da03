package com.melteno.common.model.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.dsl.module

/**
 * One long-lived scope per Koin application; a failing child does not cancel the others.
 */
val scopeModule = module {
    // The scope's own dispatcher is IO, independent of the dispatcherModule binding.
    single<CoroutineScope> { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
}
