/*
 * Has a single value, so every rebuild reason is Init.
 */
package com.cydenex.firtree.notification

/** When the permanent notification is (re)built. */
enum class RefreshOpportunity {
    Init
}
