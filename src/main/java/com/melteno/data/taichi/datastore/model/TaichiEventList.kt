package com.melteno.data.taichi.datastore.model

data class TaichiEventList(
    val eventItems: List<TaichiEventItem>
) {
    /**
     * Carries the revenue accumulated in the stored list over to this (newly fetched) list: each
     * item whose event_name is also stored takes the stored item's revenue.
     */
    fun mergeList(stored: TaichiEventList) {
        // With duplicate stored event_names, the last one's revenue wins.
        val storedRevenue = stored.eventItems.associate { it.event_name to it.revenue }
        // New items with no stored match keep their own revenue; stored items no longer fetched
        // are dropped.
        eventItems.forEach { item ->
            storedRevenue[item.event_name]?.let { item.revenue = it }
        }
    }
}
