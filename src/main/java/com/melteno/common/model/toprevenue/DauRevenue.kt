/*
 * Aggregate counts plus a string-keyed top map, defaulting to zero and empty.
 */
package com.melteno.common.model.toprevenue

data class DauRevenue(
    val aggr_user_cnt: Double = 0.0,
    val aggr_payuser_cnt: Double = 0.0,
    val aggr_top: Map<String, Double> = emptyMap()
)
