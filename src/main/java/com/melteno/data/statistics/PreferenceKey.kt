/*
 * Each key is a typed DataStore key, and its name string is what finds the stored value, so
 * renaming a key leaves data saved under the old name unread. The two functions build the ad
 * counter keys from enum names, one key per type and level pair.
 */
package com.melteno.data.statistics

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.melteno.common.model.statistics.AdLevel
import com.melteno.common.model.statistics.AdType

/**
 * Keys of the ToolKit DataStore preferences. Objects (revenue, top revenue, ranks, configs) are
 * kept as JSON strings.
 */
object PreferenceKey {
    /**
     * Holds a Long, while the other time keys hold Strings.
     */
    val FIRST_LAUNCH_TIME = longPreferencesKey("first_launch_time")
    val FRONT_TIME = stringPreferencesKey("front_time")
    val LAST_LAUNCH_TIME = stringPreferencesKey("last_launch_time")
    val LAST_TIME = stringPreferencesKey("last_time")
    val LOGIN_DAYS = intPreferencesKey("login_days")

    val APP_OPEN_COUNT = intPreferencesKey("app_open_count")
    val PLAYER_LEVEL = intPreferencesKey("player_level")
    val VICTORY_COUNT = intPreferencesKey("victory_count")
    val REVENUE_DATA = stringPreferencesKey("revenue_data")
    val TOP_REVENUE = stringPreferencesKey("top_revenue")
    val AVERAGE_DAY_RANK_LIST = stringPreferencesKey("average_day_rank_list")

    val EVENT_CONFIG = stringPreferencesKey("event_config")
    val TAICHI_EVENT_LIST = stringPreferencesKey("taichi_event_list")

    /**
     * For example REWARDED and ADVANCED give "ad_view_REWARDED_ADVANCED"; five types by three
     * levels make fifteen view keys, and renaming an enum constant changes its key.
     */
    fun adViewCount(adType: AdType, adLevel: AdLevel): Preferences.Key<Int> =
        intPreferencesKey("ad_view_${adType.name}_${adLevel.name}")

    /**
     * Same scheme with the ad_click prefix, so a view count and a click count never share a key.
     */
    fun adClickCount(adType: AdType, adLevel: AdLevel): Preferences.Key<Int> =
        intPreferencesKey("ad_click_${adType.name}_${adLevel.name}")
}
