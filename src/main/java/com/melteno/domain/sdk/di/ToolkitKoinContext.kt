package com.melteno.domain.sdk.di

import com.melteno.common.model.di.dispatcherModule
import com.melteno.common.model.di.scopeModule
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

/**
 * ToolKit's own Koin application. The initial one needs no Context, so ToolKit's eager injects
 * resolve when the object is first touched; ToolKit.init replaces it with one that has the Context.
 */
object ToolkitKoinContext {
    /**
     * A var so ToolKit.init can replace it; objects already resolved from the old one stay as they
     * are.
     */
    var koinApplication: KoinApplication = koinApplication {
        modules(dispatcherModule, module, scopeModule)
    }
}
