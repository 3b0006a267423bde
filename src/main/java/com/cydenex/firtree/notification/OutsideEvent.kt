/*
 * Has a single value, for opens from the permanent notification.
 */
package com.cydenex.firtree.notification

/** Why the app was opened from outside: carried by the intent that OutsideDispatcherActivity reads. */
enum class OutsideEvent {
    PermanentNotificationDefault
}
