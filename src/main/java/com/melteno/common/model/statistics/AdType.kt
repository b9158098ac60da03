package com.melteno.common.model.statistics

/**
 * Ad formats counted by the statistics; every type but BANNER counts as a non-banner ad, INTERSTITIAL
 * and MIXED_INTERSTITIAL as interstitials.
 */
enum class AdType {
    /**
     * The names are part of the ad count keys; renaming one loses its saved counts.
     */
    BANNER,
    INTERSTITIAL,
    MIXED_INTERSTITIAL,
    REWARDED,
    NATIVE
}
