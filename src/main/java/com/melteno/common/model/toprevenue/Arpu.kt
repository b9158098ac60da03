/*
 * Pairs a numeric value with a currency string, both required.
 */
package com.melteno.common.model.toprevenue

data class Arpu(
    val value: Double,
    val currency: String
)
