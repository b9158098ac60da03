/*
 * Root model mapping string keys to Country entries, empty by default.
 */
package com.melteno.common.model.toprevenue

data class TopRevenue(
    val country: Map<String, Country> = emptyMap()
)
