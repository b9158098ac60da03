/*
 * Bundles nullable string-keyed Day and Week maps with Arpu and DauRevenue.
 */
package com.melteno.common.model.toprevenue

data class Country(
    val days: Map<String, Day>? = null,
    val arpu: Arpu? = null,
    val weeks: Map<String, Week>? = null,
    val dauRevenue: DauRevenue? = null
)
