/*
 * Same shape as Day, but top has no default and must be supplied.
 */
package com.melteno.common.model.toprevenue

data class Week(
    val user_cnt: Double,
    val payuser_cnt: Double,
    val aggr_user_cnt: Double = 0.0,
    val aggr_payuser_cnt: Double = 0.0,
    val top: Map<String, Double>
)
