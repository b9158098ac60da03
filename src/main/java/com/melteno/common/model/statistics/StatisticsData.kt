/*
 * Holds one snapshot of a user's play and ad metrics and passes it between components, either as a
 * Parcelable or as a Bundle of named values. toBundle writes each property under a key equal to
 * its property name, and fromBundle reads the same keys back. The two key lists are separate
 * string literals, so a rename on one side only makes the read side silently return defaults.
 */
package com.melteno.common.model.statistics

import android.os.Bundle
import android.os.Parcelable
import java.util.HashMap
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parceling code from the primary constructor properties, so a new
 * constructor property is parceled with no extra code.
 */
@Parcelize
data class StatisticsData(
    val timeWindow: Int, // 时间窗口
    val ltv: Double, // 累计LTV
    val gameDuration: Int, // 游戏时长
    val appOpenFrequency: Int, // App打开频率
    val adCountNoBanner: Int, // 广告次数(非Banner)
    val adClicksNoBanner: Int, // 广告点击次数(非Banner)
    val victoryCount: Int, // 胜利次数
    val rewardAdCount: Int, // 用户观看激励广告
    val loginDay: Int = 1, // 登录天数
    val advancedInterstitialRewardedAdCount: Int, // 高级插屏+激励广告
    val anyInterstitialAdCount: Int, // 任意插屏
    val mixedInterstitialAdCount: Int, // 混插广告
    val intermediateInterstitialRewardedAdCount: Int, // 中级插屏+激励广告
    val day1TopRank: Int, // 次日排行榜名次
    val absoluteRevenueMultiplier: Double, // 绝对倍率
    val playerLevel: Int = 0, // 玩家等级
    val averageDayRank: Map<Int, Int> = emptyMap() // 每天排名平均名次
) : Parcelable {

    fun toBundle(): Bundle {
        return Bundle().apply {
            putInt("timeWindow", timeWindow)
            putDouble("ltv", ltv)
            putInt("gameDuration", gameDuration)
            putInt("appOpenFrequency", appOpenFrequency)
            putInt("adCountNoBanner", adCountNoBanner)
            putInt("adClicksNoBanner", adClicksNoBanner)
            putInt("victoryCount", victoryCount)
            putInt("rewardAdCount", rewardAdCount)
            putInt("loginDay", loginDay)
            putInt("advancedInterstitialRewardedAdCount", advancedInterstitialRewardedAdCount)
            putInt("anyInterstitialAdCount", anyInterstitialAdCount)
            putInt("mixedInterstitialAdCount", mixedInterstitialAdCount)
            putInt("intermediateInterstitialRewardedAdCount", intermediateInterstitialRewardedAdCount)
            putInt("day1TopRank", day1TopRank)
            putDouble("absoluteRevenueMultiplier", absoluteRevenueMultiplier)
            putInt("playerLevel", playerLevel)
            // The map is copied into a java.util.HashMap because putSerializable needs a
            // Serializable value, and the Map interface does not promise one.
            putSerializable("averageDayRank", HashMap(averageDayRank))
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers write StatisticsData.fromBundle(bundle) without going
         * through Companion.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle?): StatisticsData? {
            // A null bundle gives null. Keys missing from the bundle read as 0 or 0.0, not as the
            // constructor defaults. For example, a bundle without "loginDay" yields loginDay 0,
            // not 1.
            return bundle?.let {
                // averageDayRank becomes an empty HashMap when its key is missing or holds
                // something other than a HashMap. The cast does not check the key or value types.
                StatisticsData(
                    timeWindow = it.getInt("timeWindow"),
                    ltv = it.getDouble("ltv"),
                    gameDuration = it.getInt("gameDuration"),
                    appOpenFrequency = it.getInt("appOpenFrequency"),
                    adCountNoBanner = it.getInt("adCountNoBanner"),
                    adClicksNoBanner = it.getInt("adClicksNoBanner"),
                    victoryCount = it.getInt("victoryCount"),
                    rewardAdCount = it.getInt("rewardAdCount"),
                    loginDay = it.getInt("loginDay"),
                    advancedInterstitialRewardedAdCount = it.getInt("advancedInterstitialRewardedAdCount"),
                    anyInterstitialAdCount = it.getInt("anyInterstitialAdCount"),
                    mixedInterstitialAdCount = it.getInt("mixedInterstitialAdCount"),
                    intermediateInterstitialRewardedAdCount = it.getInt("intermediateInterstitialRewardedAdCount"),
                    day1TopRank = it.getInt("day1TopRank"),
                    absoluteRevenueMultiplier = it.getDouble("absoluteRevenueMultiplier"),
                    playerLevel = it.getInt("playerLevel"),
                    averageDayRank = (it.getSerializable("averageDayRank") as? HashMap<Int, Int>) ?: HashMap()
                )
            }
        }
    }
}
