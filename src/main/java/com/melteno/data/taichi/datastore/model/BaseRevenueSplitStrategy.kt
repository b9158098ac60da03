package com.melteno.data.taichi.datastore.model

/**
 * Reports the whole accumulated revenue once it reaches base and resets it to 0; below base it
 * stays on the item to accumulate.
 */
class BaseRevenueSplitStrategy : RevenueSplitStrategy {
    override fun processRevenue(eventItem: TaichiEventItem): List<Pair<TaichiEventItem, Double>> {
        // Example: with base 0.5, revenue 0.3 returns nothing; revenue 0.7 returns (item, 0.7) and
        // leaves 0 on the item.
        if (eventItem.revenue < eventItem.base) return emptyList()
        val result = listOf(eventItem to eventItem.revenue)
        eventItem.revenue = 0.0
        return result
    }
}
