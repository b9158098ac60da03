/*
 * User and paying-user counts, defaultable aggregates, and a string-keyed top map.
 */
package com.melteno.common.model.toprevenue

data class Day(
    val user_cnt: Double,
    val payuser_cnt: Double,
    val aggr_user_cnt: Double=0.0,
    val aggr_payuser_cnt: Double=0.0,
    val top: Map<String, Double> = emptyMap()
)
