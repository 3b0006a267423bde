/*
 * Checks ActivityStack.finishAll: only activities still tracked are finished, and the tracked list
 * is emptied afterwards.
 */
package app.device

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityStackTest {
    @Test
    fun finishAllFinishesEveryTrackedActivityAndForgetsThem() {
        val first = Robolectric.buildActivity(Activity::class.java).setup().get()
        val second = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityStack.instance.addActivity(first)
        ActivityStack.instance.addActivity(second)
        // Removing the second activity first proves finishAll works from the tracked list, not
        // from every activity that exists.
        ActivityStack.instance.removeActivity(second)

        ActivityStack.finishAll()

        assertTrue(first.isFinishing)
        assertEquals(false, second.isFinishing)
        assertTrue(ActivityStack.activities.isEmpty())
    }
}
