package com.melteno.data

import android.os.Bundle
import android.os.Parcel
import com.melteno.common.model.statistics.Country
import com.melteno.common.model.statistics.StatisticsData
import com.melteno.data.taichi.datastore.model.TaichiEventItem
import com.melteno.data.taichi.datastore.model.TaichiEventItem.Companion.toListOfPairs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** StatisticsData, TaichiEventItem and (item, revenue) pairs through parcelled Bundles. */
@RunWith(RobolectricTestRunner::class)
class BundleRoundTripTest {
    private fun Bundle.parcelled(): Bundle {
        val parcel = Parcel.obtain()
        try {
            parcel.writeBundle(this)
            parcel.setDataPosition(0)
            return parcel.readBundle(javaClass.classLoader)!!
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun statisticsDataTaichiItemsAndPairsSurviveBundles() {
        val data = StatisticsData(3, 1.25, 40, 5, 7, 2, 9, 4, 2, 1, 3, 1, 2, 15, 1.5, 12, mapOf(1 to 20, 2 to 8))
        assertEquals(data, StatisticsData.fromBundle(data.toBundle().parcelled()))

        val split = TaichiEventItem("split", listOf(Country.US, Country.CN), 0.5, 1.0, 1.0, 0.25)
        val base = TaichiEventItem("base", listOf(Country.UNKNOWN), 0.8)
        assertEquals(base, TaichiEventItem.fromBundle(base.toBundle().parcelled()))
        val pairs = List(13) { split to it + 1.0 } + (base to 0.8) // more than 10: index order, not key order
        assertEquals(pairs, TaichiEventItem.listToBundle(pairs).parcelled().toListOfPairs())
    }
}
