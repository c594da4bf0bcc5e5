/*
 * Activity lifecycle hook that, for each activity as it is created, passes it to the shared
 * LocaleChanger. All other lifecycle events are ignored.
 */
package com.ralvevex.app13401.util.language.storage.callbacks

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.ralvevex.app13401.util.language.changing.LocaleChanger

class ActivityCallbacks(private val localeChanger: LocaleChanger) :
    Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The locale is set before the title is reset. The platform fires onActivityCreated from
        // inside the activity's onCreate, so this happens before the activity starts.
        localeChanger.setLocaleInternal(activity)
        localeChanger.resetActivityTitle(activity)
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
