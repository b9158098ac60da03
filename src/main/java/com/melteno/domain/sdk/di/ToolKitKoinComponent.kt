/*
 * Reads ToolkitKoinContext on every lookup, so injections follow its replaced application.
 */
package com.melteno.domain.sdk.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

abstract class ToolKitKoinComponent : KoinComponent {
    override fun getKoin(): Koin = ToolkitKoinContext.koinApplication.koin
}
