/*
 * Holds one event's configuration as strings and turns it into two runtime objects: an Event
 * carrying the report probability for a time window, and a StatisticsData built from the numeric
 * fields. toEvent reads only event, platform, event_adjust and probability, while toStatisticsData
 * reads window, the other numeric string fields and srx. Both methods build new objects and leave
 * the item as it was, so they can be called in any order and more than once. Missing or bad values
 * fall back to defaults instead of failing the conversion.
 */
package com.melteno.common.model.event

import com.melteno.common.model.statistics.StatisticsData

/**
 * 事件配置项
 * 包含事件的基本信息和统计配置
 */
data class EventConfigItem(
    val a: String,
    val ca: String,
    val event: String = "",  // 事件名称
    val event_adjust: String,
    val ga: String,
    val jr: String?,
    val l: String,
    val mf: String,
    val mr: String,
    val pc: String?,
    val platform: String = "",  // 平台
    val probability: Array<Double> = emptyArray(),  // 上报概率，按时间窗口取值
    val r: String,
    val rf: String,
    val sc: String?,
    val sr: String,
    val window: Int = 1,  // 时间窗口
    val yx: String,
    val za: String,
    val dj: String,
    val srx: Array<Int?>?= emptyArray()
) {
    /**
     * 转换为事件对象
     * @param timeWindow 时间窗口，从1开始；没有对应概率时取100
     */
    fun toEvent(timeWindow: Int): Event {
        // The window starts at 1, so probability is indexed at timeWindow - 1, and getOrNull
        // yields null for an index out of range, which gives 100.0. Example: probability [50.0,
        // 80.0] with timeWindow 2 gives 80.0, while timeWindow 3 or 0 gives 100.0.
        return Event(
            event,
            platform,
            event_adjust,
            probability.getOrNull(timeWindow - 1) ?: 100.0
        )
    }

    // 各字段按目标类型解析字符串，解析不出时取默认值
    fun toStatisticsData():StatisticsData{
        // Arguments are positional, so their order must follow the StatisticsData constructor;
        // window is passed through unchanged and every later value is parsed here.
        return StatisticsData(
            window,
            (try {
                when {
                    Double::class == String::class -> jr as? Double
                    Double::class == Int::class -> jr?.toIntOrNull() as? Double
                    Double::class == Double::class -> jr?.toDoubleOrNull()
                    else -> null
                }
            } catch (e: Exception) { null }) ?: 0.0,
            (try {
                // Each try wraps its parse so that any exception becomes null and ends at the same
                // default as text that does not parse.
                when {
                    Int::class == String::class -> sc as? Int
                    // For Int targets the Int::class branch matches, so sc is read with
                    // toIntOrNull: "12" gives 12, but "12.5" gives null because it is not a whole
                    // number, so the result is 0.
                    Int::class == Int::class -> sc?.toIntOrNull()
                    Int::class == Double::class -> sc?.toDoubleOrNull() as? Int
                    else -> null
                }
            } catch (e: Exception) { null }) ?: 0,
            (try {
                when {
                    Int::class == String::class -> pc as? Int
                    Int::class == Int::class -> pc?.toIntOrNull()
                    Int::class == Double::class -> pc?.toDoubleOrNull() as? Int
                    else -> null
                }
            } catch (e: Exception) { null }) ?: 0,
            (try {
                // Same Int rule as sc, but a, ca and the fields below are non-null strings, so
                // only text that fails to parse reaches the default.
                when {
                    Int::class == String::class -> a as? Int
                    Int::class == Int::class -> a.toIntOrNull()
                    Int::class == Double::class -> a.toDoubleOrNull() as? Int
                    else -> null
                }
            } catch (e: Exception) { null }) ?: 0,
            (try {
                when {
                    Int::class == String::class -> ca as? Int
                    Int::class == Int::class -> ca.toIntOrNull()
                    Int::class == Double::class -> ca.toDoubleOrNull() as? Int
                    else -> null
                }
            } catch (e: Exception) { null }) ?: 0,
            (try {
                when {
                    Int::class == String::class -> yx as? Int
                    Int::class == Int::class -> yx.toIntOrNull()
                    Int::class == Double::class -> yx.toDoubleOrNull() as? Int
                    else -> null
                }
            } catch (e: Exception) { null }) ?: 0,
            (try {
                when {
                    Int::class == String::class -> r as? Int
                    Int::class == Int::class -> r.toIntOrNull()
                    Int::class == Double::class -> r.toDoubleOrNull() as? Int
                    else -> null
                }
            } catch (e: Exception) { null }) ?: 0,
            (try {
                // l is the only Int field whose fallback is 1 rather than 0, so an empty or
                // unparsable l still yields 1.
                when {
                    Int::class == String::class -> l as? Int
                    Int::class == Int::class -> l.toIntOrNull()
                    Int::class == Double::class -> l.toDoubleOrNull() as? Int
                    else -> null
                }
            } catch (e: Exception) { null }) ?: 1,
            (try {
                when {
                    Int::class == String::class -> ga as? Int
                    Int::class == Int::class -> ga.toIntOrNull()
                    Int::class == Double::class -> ga.toDoubleOrNull() as? Int
                    else -> null
                }
            } catch (e: Exception) { null }) ?: 0,
            (try {
                when {
                    Int::class == String::class -> rf as? Int
                    Int::class == Int::class -> rf.toIntOrNull()
                    Int::class == Double::class -> rf.toDoubleOrNull() as? Int
                    else -> null
                }
            } catch (e: Exception) { null }) ?: 0,
            (try {
                when {
                    Int::class == String::class -> mf as? Int
                    Int::class == Int::class -> mf.toIntOrNull()
                    Int::class == Double::class -> mf.toDoubleOrNull() as? Int
                    else -> null
                }
            } catch (e: Exception) { null }) ?: 0,
            (try {
                when {
                    Int::class == String::class -> za as? Int
                    Int::class == Int::class -> za.toIntOrNull()
                    Int::class == Double::class -> za.toDoubleOrNull() as? Int
                    else -> null
                }
            } catch (e: Exception) { null }) ?: 0,
            (try {
                when {
                    Int::class == String::class -> sr as? Int
                    Int::class == Int::class -> sr.toIntOrNull()
                    Int::class == Double::class -> sr.toDoubleOrNull() as? Int
                    else -> null
                }
            } catch (e: Exception) { null }) ?: 0,
            (try {
                // mr is parsed as a Double like jr, so "1.5" stays 1.5 and bad text becomes 0.0.
                when {
                    Double::class == String::class -> mr as? Double
                    Double::class == Int::class -> mr.toIntOrNull() as? Double
                    Double::class == Double::class -> mr.toDoubleOrNull()
                    else -> null
                }
            } catch (e: Exception) { null }) ?: 0.0,
            (try {
                // dj follows the same Int rule with fallback 0; the srx value after it becomes a
                // one-entry map only when srx has exactly two elements and both are non-null, so
                // [3, 7] gives {3=7}, while [3, null] or three elements give an empty map.
                when {
                    Int::class == String::class -> dj as? Int
                    Int::class == Int::class -> dj.toIntOrNull()
                    Int::class == Double::class -> dj.toDoubleOrNull() as? Int
                    else -> null
                }
            } catch (e: Exception) { null }) ?: 0,
            // 只有两个元素时转换为一个键值对
            if ( this.srx != null && this.srx.size == 2 )(this.srx[0] to this.srx[1]).let { pair ->
                pair.first?.let { k -> pair.second?.let { v -> mapOf(k to v) } } ?: emptyMap()
            } else emptyMap()
        )
    }
}
