package com.melteno.common.model.statistics

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The user's country as ToolKit tells them apart: CN counts login days by calendar day, the others
 * by 24 hours; UNKNOWN stands for a country code that names none of them.
 */
@Parcelize
enum class Country : Parcelable {
    /**
     * Parcelable, so a value can go into a Bundle or Intent extra.
     */
    CN,
    US,
    UNKNOWN
}
