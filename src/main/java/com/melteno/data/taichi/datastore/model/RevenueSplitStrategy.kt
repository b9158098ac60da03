package com.melteno.data.taichi.datastore.model

/**
 * Turns an item's accumulated revenue into (item, revenue) pairs to report, updating the revenue
 * left on the item.
 */
interface RevenueSplitStrategy {
    /**
     * Changes the item in place; an empty list means nothing to report yet.
     */
    fun processRevenue(eventItem: TaichiEventItem): List<Pair<TaichiEventItem, Double>>
}
