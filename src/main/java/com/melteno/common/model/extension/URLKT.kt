/*
 * Android network helpers: getNetTime blocks its caller while its body runs on the IO dispatcher
 * and returns the device's current Date on both paths, and isNetworkAvailable checks whether the
 * active connection has internet capability.
 */
package com.melteno.common.model.extension

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.net.URL
import java.util.Date

const val TAG = "URLKT"

@Throws(InterruptedException::class)
fun URL.getNetTime(context: Context, readTimeout: Int, connectTimeout: Int): Date {
    // runBlocking holds the calling thread until the block finishes, so the result is returned
    // synchronously.
    return runBlocking(Dispatchers.IO) {
        try {
            Log.e(TAG, "No network connection")
            Date()
        } catch (e: Exception) {
            Log.e(TAG, "getNetTime: $e")
            Date()
        }
    }
}

private fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    connectivityManager?.let {
        // A missing connectivity service, active network or capability set each gives false.
        val network = it.activeNetwork ?: return false
        val capabilities = it.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
    return false
}
