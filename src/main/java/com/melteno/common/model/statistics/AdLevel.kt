package com.melteno.common.model.statistics

/**
 * Level of the ad unit that was shown (its price floor tier).
 */
enum class AdLevel {
    /**
     * The names are part of the ad count keys; renaming one loses its saved counts.
     */
    NORMAL,
    INTERMEDIATE,
    ADVANCED
}
