/*
 * Holds one revenue event's settings and running revenue as a Parcelable, and converts it to and
 * from a Bundle. A list of (item, amount) pairs is flattened into one Bundle under paired keys
 * event_item_N and revenue_N. toListOfPairs reads the event_item_ keys back and sorts them by
 * their numeric suffix, so event_item_10 follows event_item_2. It then rejoins each item with its
 * revenue key.
 */
package com.melteno.data.taichi.datastore.model

import android.os.Bundle
import android.os.Parcelable
import com.melteno.common.model.statistics.Country
import kotlinx.android.parcel.Parcelize
import kotlin.jvm.JvmStatic

/**
 * revenue is the only var, so strategies can change it in place. Like the other constructor
 * fields, it takes part in equals and copy.
 */
@Parcelize
data class TaichiEventItem(
    val event_name: String,
    val country_code: List<Country>,
    val base: Double,
    val split_start: Double? = null,
    val split_divide: Double? = null,
    var revenue: Double = 0.0
) : Parcelable {

    // 将单个事件项写入Bundle，可空字段仅在有值时写入
    fun toBundle(): Bundle {
        return Bundle().apply {
            putString("event_name", event_name)
            putParcelableArrayList("country_code", ArrayList(country_code))
            putDouble("base", base)
            // fromBundle restores these as null by checking containsKey, because getDouble alone
            // would return 0.0 for an absent key.
            split_start?.let { putDouble("split_start", it) }
            split_divide?.let { putDouble("split_divide", it) }
            putDouble("revenue", revenue)
        }
    }

    companion object {

        // 顺序列化TaichiEventItem列表（保持索引顺序）
        @JvmStatic
        fun listToBundle(list: List<Pair<TaichiEventItem, Double>>): Bundle = Bundle().apply {
            // 使用带索引的forEach循环，确保顺序正确
            list.forEachIndexed { index, pair ->
                val eventItemKey = "event_item_$index"
                // Both keys share the list index, so index 2 gives event_item_2 and revenue_2,
                // which the reader pairs back up.
                val revenueKey = "revenue_$index"
                putParcelable(eventItemKey, pair.first)
                putDouble(revenueKey, pair.second)
            }
        }

        // 从Bundle还原单个事件项
        @JvmStatic
        fun fromBundle(bundle: Bundle?): TaichiEventItem? = bundle?.run {
            // 确保所有字段都被正确反序列化
            TaichiEventItem(
                event_name = getString("event_name", ""),
                country_code = getParcelableArrayList<Country>("country_code")
                    ?: emptyList(),
                base = getDouble("base"),
                split_start = if (containsKey("split_start")) getDouble("split_start") else null,
                split_divide = if (containsKey("split_divide")) getDouble("split_divide") else null,
                revenue = getDouble("revenue")
            )
        }

        // --- Bundle 到 List<Pair<TaichiEventItem, Double>> 反序列化逻辑 ---

        @JvmStatic
        @Suppress("DEPRECATION")
        fun Bundle.toListOfPairs(): List<Pair<TaichiEventItem, Double>> {
            // 1. 获取所有事件项和收入的键
            val eventKeys = keySet()
                .filter { it.startsWith("event_item_") } // 过滤事件项的键
                .sortedBy { it.substringAfterLast("_").toInt() } // in list index order

            // 2. 遍历键，并通过键获取对应的事件项和收入
            return eventKeys.mapNotNull { key ->
                // 从 event item 的键中提取索引号，以查找对应的 revenue
                // 例如：从 "event_item_1" 提取 "1"
                val index = key.substringAfterLast("_").toInt()

                val revenueKey = "revenue_$index"

                // 3. 使用 getParcelable 和 getDouble 获取数据
                val eventItem =
                    getParcelable<TaichiEventItem>(key) // 反序列化 Parcelable 对象
                val revenue = getDouble(revenueKey) // 获取 Double

                // 4. 安全检查：确保事件项能获取到，否则忽略该项
                if (eventItem != null) {
                    // Pairs whose item can't be read are dropped, so the result may be shorter
                    // than the stored count. A missing revenue key reads as 0.0.
                    eventItem to revenue
                } else {
                    null
                }
            }
        }
    }
}
