/*
 * Decides whether recorded statistics (this) satisfy a target condition (other) by overriding
 * equals. A few named fields get their own rules. Every other declared field is then read by
 * reflection, and for Int and Double values this must be at least the target, with a zero target
 * meaning no requirement. hashCode is constant, so hash-based collections always fall back to this
 * equals.
 */
package com.melteno.eventusecase.matcher

import com.melteno.common.model.statistics.StatisticsData

/**
 * 判断事件的目标条件是否满足
 */
class StatisticsDataWrapper(val statisticsData: StatisticsData) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StatisticsDataWrapper) return false

        val thisData = statisticsData
        val otherData = other.statisticsData

        // Rejects when this has no time window or login day, or when the target window is zero.
        // Example: this window 3 against target 7 passes; this window 10 against target 7 fails at
        // the next check.
        if (thisData.timeWindow < 1 || thisData.loginDay < 1 || otherData.timeWindow == 0) {
            return false
        }

        if (thisData.timeWindow > otherData.timeWindow) {
            return false
        }

        // Every target rank entry must appear in this with an equal value; extra entries in this
        // are ignored.
        if (otherData.averageDayRank.isNotEmpty()) {
            otherData.averageDayRank.forEach { (key, value) ->
                if (!thisData.averageDayRank.containsKey(key) ||
                    thisData.averageDayRank[key] != value
                ) {
                    return false
                }
            }
        }

        // A nonzero target first-day rank needs this to have a rank, a login day of exactly 1, and
        // a rank no greater than the target. For example, rank 3 meets target 5 but rank 8 does
        // not.
        if (thisData.day1TopRank == 0 && otherData.day1TopRank != 0) {
            return false
        }

        if (thisData.loginDay != 1 && otherData.day1TopRank != 0) {
            return false
        }

        if (otherData.day1TopRank != 0 && thisData.day1TopRank > otherData.day1TopRank) {
            return false
        }

        if (otherData.ltv != 0.0 && thisData.ltv < otherData.ltv) {
            return false
        }

        // loginDay is not excluded, so it is compared again here: this 2 against target 3 returns
        // false.
        val properties = thisData::class.java.declaredFields
            .filter { it.name !in listOf("timeWindow", "day1TopRank", "ltv", "averageDayRank") }

        for (property in properties) {
            property.isAccessible = true
            val valueThis = property.get(thisData)
            val valueOther = property.get(otherData)

            if (valueThis is Int && valueOther is Int && valueOther == 0) continue
            if (valueThis is Double && valueOther is Double && valueOther == 0.0) continue

            if (valueThis is Int && valueOther is Int && valueThis < valueOther) {
                return false
            } else if (valueThis is Double && valueOther is Double && valueThis < valueOther) {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        return 0
    }


}
