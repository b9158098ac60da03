/*
 * Sums per-day revenue amounts into week-of-year and year-month totals. Each dayRevenue key is
 * read as epoch milliseconds. Both getters rebuild their totals on every call from the map's
 * current contents, using the default Calendar's time zone and locale.
 */
package com.melteno.common.model.toprevenue

import java.util.Calendar

data class RevenueData(
    val dayRevenue: MutableMap<Int,Double> = mutableMapOf<Int,Double>()
) {
    fun getWeekRevenue(): Map<Int, Double> {
        return calculateWeekRevenue()
    }

    fun getMonthRevenue(): Map<Int, Double> {
        return calculateMonthRevenue()
    }

    private fun calculateWeekRevenue(): Map<Int, Double> {
        val weekRevenueMap = mutableMapOf<Int, Double>()

        val calendar = Calendar.getInstance()

        for ((day, revenue) in dayRevenue) {
            calendar.timeInMillis = day.toLong()
            val weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR)
            if(weekRevenueMap[weekOfYear]==null) weekRevenueMap[weekOfYear] = 0.0
            // Adds through BigDecimal, so 0.1 + 0.2 gives 0.3 rather than 0.30000000000000004.
            weekRevenueMap[weekOfYear] = (weekRevenueMap[weekOfYear]!!.toBigDecimal() + revenue.toBigDecimal()).toDouble()
        }

        return weekRevenueMap
    }

    private fun calculateMonthRevenue(): Map<Int, Double> {
        val monthRevenueMap = mutableMapOf<Int, Double>()
        val calendar = Calendar.getInstance()

        for ((day, revenue) in dayRevenue) {
            calendar.timeInMillis = day.toLong()
            // MONTH is zero-based, hence +1; March 2024 gives 2024 * 100 + 3 = 202403.
            val yearMonth = calendar.get(Calendar.YEAR) * 100 + (calendar.get(Calendar.MONTH) + 1) // Format: yyyyMM
            if(monthRevenueMap[yearMonth]==null) monthRevenueMap[yearMonth] = 0.0
            monthRevenueMap[yearMonth] = (monthRevenueMap[yearMonth]!!.toBigDecimal() + revenue.toBigDecimal()).toDouble()
        }

        return monthRevenueMap
    }
}
