/*
 * Holds the EventConfigItem list, which has no default and must be supplied.
 */
package com.melteno.common.model.event

data class EventConfig (
    val eventConfigItemList: List<EventConfigItem>
)
