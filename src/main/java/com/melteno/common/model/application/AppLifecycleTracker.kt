package com.melteno.common.model.application

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Tells whether the app is in the foreground: true while at least one activity is started or
 * resumed, false once every such activity is stopped. Registered late (ToolKit starts from a
 * running activity), it begins with the process's own visibility.
 */
class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Keyed by identityHashCode, so the set holds no reference to an activity.
     */
    private val visibleActivities = mutableSetOf<Int>()
    private val inForeground = MutableStateFlow(isProcessVisible())

    fun isAppInForeground(): Flow<Boolean> = inForeground

    /**
     * FOREGROUND and VISIBLE both rank at or below IMPORTANCE_VISIBLE; any failure reads as
     * background.
     */
    private fun isProcessVisible(): Boolean = try {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
    } catch (e: Exception) {
        false
    }

    private fun update(activity: Activity, visible: Boolean) {
        // The lock keeps the set and the published value in step when callbacks race.
        synchronized(visibleActivities) {
            val id = System.identityHashCode(activity)
            // Started and resumed add the same id, and stopped and destroyed remove it, so the
            // repeats change nothing.
            if (visible) visibleActivities.add(id) else visibleActivities.remove(id)
            inForeground.value = visibleActivities.isNotEmpty()
        }
    }

    override fun onActivityStarted(activity: Activity) = update(activity, true)

    override fun onActivityResumed(activity: Activity) = update(activity, true)

    override fun onActivityStopped(activity: Activity) = update(activity, false)

    override fun onActivityDestroyed(activity: Activity) = update(activity, false)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
