/*
 * Listens to every activity's lifecycle but reacts only to MainActivity's creation and
 * destruction, keeping the result in one property that other code can read.
 */
package com.evmetor

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tracks whether MainActivity is alive: CREATED from its creation until it is destroyed.
 */
class FenomenApplicationLifeCycleCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * Starts as DESTROYED, so it reads as not alive until a MainActivity is created. Only the two
     * callbacks below can change it.
     */
    var mainActivityState: FenomenApplicationState = FenomenApplicationState.DESTROYED
        private set

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is MainActivity) mainActivityState = FenomenApplicationState.CREATED
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is MainActivity) mainActivityState = FenomenApplicationState.DESTROYED
    }

    /**
     * Start, resume, pause, stop and state saving leave the state as it is, so a stopped
     * MainActivity still counts as CREATED.
     */
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
