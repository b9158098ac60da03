/*
 * Turns nullable text into typed values with fallbacks, parses "count UNIT" durations, and
 * converts those pairs between TimeUnits by way of milliseconds.
 */
package com.melteno.common.model.extension

import java.util.concurrent.TimeUnit

inline fun <reified T> String?.convertTo(defaultValue: T): T {
    return try {
        when (T::class) {
            // A null receiver or unparsable text yields defaultValue, and any T other than String,
            // Int or Double (Long, for example) always gets defaultValue.
            String::class -> this as? T ?: defaultValue
            Int::class -> this?.toIntOrNull() as? T ?: defaultValue
            Double::class -> this?.toDoubleOrNull() as? T ?: defaultValue
            else -> defaultValue
        }
    } catch (e: Exception) {
        defaultValue
    }
}

fun String?.parseTime(): Pair<Int, TimeUnit> {
    val parts = this?.split(" ") ?: emptyList()
    // Null or empty input gives a count of 0, but non-numeric text such as "ten MINUTES" makes
    // toInt throw NumberFormatException.
    val count = if (parts.isNotEmpty() && parts[0].isNotEmpty()) parts[0].toInt() else 0
    val unitString = if (parts.size > 1) parts[1].trim() else "MINUTES"
    val unit = try {
        // valueOf is case-sensitive, so "5 SECONDS" gives (5, SECONDS) while "5 seconds" falls
        // back to (5, MINUTES).
        TimeUnit.valueOf(unitString)
    } catch (e: Exception) {
        TimeUnit.MINUTES
    }
    return Pair(count, unit)
}

fun convertTime(time: Pair<Int, TimeUnit>, targetUnit: TimeUnit): Long {
    // Converting through milliseconds truncates smaller units: (500, MICROSECONDS) becomes 0 ms
    // and so 0 in any target unit.
    val millis = TimeUnit.MILLISECONDS.convert(time.first.toLong(), time.second)
    return targetUnit.convert(millis, TimeUnit.MILLISECONDS)
}
