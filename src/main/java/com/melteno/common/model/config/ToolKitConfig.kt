/*
 * Immutable toolkit settings where every field has a default; firstLaunchTime defaults to the
 * epoch milliseconds at construction.
 */
package com.melteno.common.model.config

import java.util.Date

data class ToolKitConfig (
    val country: String = "US",
    val isTestMode: Boolean = false,
    val isSupportedReyun: Boolean = true,
    val isSupportedTaichi: Boolean = true,
    val firstLaunchTime: Long = Date().time
)
