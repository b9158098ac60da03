/*
 * Turns an event list into emitted revenue amounts by choosing a strategy for each item. Also
 * builds a new list with an amount added to every item.
 */
package com.melteno.data.taichi.datastore.model

fun TaichiEventList.toSplitRevenue(): List<Pair<TaichiEventItem, Double>> {
    val splitStrategies = eventItems.map {
        if (it.split_start != null
            && it.split_divide != null
            && it.revenue >= it.split_start
        ) {
            SplitRevenueStrategy(it.split_start, it.split_divide)
        } else {
            BaseRevenueSplitStrategy()
        }
    }
    val result = mutableListOf<Pair<TaichiEventItem, Double>>()
    eventItems.forEachIndexed { index, taichiEventItem ->
        result.addAll(splitStrategies[index].processRevenue(taichiEventItem))
    }
    return result
}

fun TaichiEventList.updateRevenue(revenue: Double): TaichiEventList {
    return TaichiEventList(
        eventItems.map {
            // BigDecimal addition keeps sums such as 0.1 + 0.2 at 0.3. Working on copies leaves
            // the original items unchanged.
            it.copy(revenue = it.revenue.toBigDecimal().plus(revenue.toBigDecimal())
                .toDouble())
        }
    )
}
