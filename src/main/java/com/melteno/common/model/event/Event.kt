/*
 * One event definition: reportRatio defaults to 100.0, and the other fields default to empty
 * strings.
 */
package com.melteno.common.model.event

data class Event (
    val name: String = "",
    val platform: String = "",
    val adjust: String = "",
    val reportRatio: Double = 100.0
)
