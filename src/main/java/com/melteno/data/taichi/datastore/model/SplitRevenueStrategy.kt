/*
 * Splits an event item's revenue into fixed-size chunks of splitDivide once the revenue reaches
 * both base and splitStart. Each chunk is returned paired with the item, and any leftover that is
 * not emitted is written back into the item's revenue.
 */
package com.melteno.data.taichi.datastore.model

class SplitRevenueStrategy(private val splitStart: Double, private val splitDivide: Double) :
    RevenueSplitStrategy {
    override fun processRevenue(eventItem: TaichiEventItem): List<Pair<TaichiEventItem, Double>> {
        val result = mutableListOf<Pair<TaichiEventItem, Double>>()
        if (eventItem.revenue >= eventItem.base && eventItem.revenue >= splitStart) {
            val num = eventItem.revenue.toBigDecimal().divideToIntegralValue(splitDivide.toBigDecimal()).toInt()
            // BigDecimal count and remainder avoid binary-fraction error, e.g. 0.3 / 0.1 gives exactly
            // three chunks and 2.5 rem 1.0 gives exactly 0.5 after two chunks of 1.0.
            val remain =
                eventItem.revenue.toBigDecimal().rem(splitDivide.toBigDecimal()).toDouble()
            for (i in 1..num) {
                result.add(eventItem to splitDivide)
            }
            // Example: revenue 2.5, divide 1.0 and base 0.3 give two 1.0 chunks plus 0.5, and
            // revenue becomes 0. With base 0.6, the 0.5 stays in revenue instead.
            if (remain >= eventItem.base) {
                result.add(eventItem to remain)
                eventItem.revenue = 0.0
            } else {
                eventItem.revenue = remain
            }
        }
        return result
    }
}
