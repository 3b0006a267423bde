/*
 * Tracks open activities in one shared list. Callers add and remove activities through the
 * singleton instance, and finishAll calls finish on each tracked activity and then empties the
 * list.
 */
package app.device

import android.app.Activity

class ActivityStack private constructor() {


    /**
     * 添加到Activity容器する
     */
    fun addActivity(aty: Activity) {
        activities.add(aty)
    }

    /**
     * 从Activity容器中移除
     */
    fun removeActivity(activity: Activity) {
        if (activities.contains(activity)) {
            activities.remove(activity)
        }
    }

    companion object {
        val instance = ActivityStack()
        /**
         * Lives in the companion, so the instance methods and finishAll all work on this one list.
         */
        val activities: MutableList<Activity> = ArrayList()
        fun finishAll() {
            for (i in activities.indices) {
                if (null != activities[i]) {
                    activities[i].finish()
                }
            }
            activities.clear()
        }
    }
}
