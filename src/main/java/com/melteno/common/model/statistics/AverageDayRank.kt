/*
 * Pairs an integer day with a list of integer income ranks.
 */
package com.melteno.common.model.statistics

data class AverageDayRank(val day: Int, val incomeRankData: List<Int>)
