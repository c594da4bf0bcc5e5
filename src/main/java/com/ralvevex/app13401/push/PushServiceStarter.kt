/*
 * Base for starting push delivery from an Activity; create always returns the GCM-based starter
 * shown below.
 */
package com.ralvevex.app13401.push

import android.app.Activity
import com.ralvevex.app13401.push.gcm.GcmPushServiceStarter

abstract class PushServiceStarter {
    
    companion object {
        @JvmStatic
        fun create(): PushServiceStarter {
            return GcmPushServiceStarter()
        }
    }
    
    abstract fun start(activity: Activity)
}
