package com.cyvafen.sys.utlis

import android.app.Activity

object ActivityUtil {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * 退出应用: finishes every tracked activity. A copy is walked, since each onDestroy removes
     * its activity from the list.
     */
    fun exitActivity() {
        for (activity in ArrayList(activities)) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        activities.clear()
    }
}
