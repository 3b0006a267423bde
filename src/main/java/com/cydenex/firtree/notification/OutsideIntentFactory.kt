/*
 * Builds the Intent that opens OutsideDispatcherActivity with the given event attached as an
 * extra.
 */
package com.cydenex.firtree.notification

import android.content.Context
import android.content.Intent
import codec.StringDecoder

object OutsideIntentFactory {
    fun createIntent(context: Context, event: OutsideEvent): Intent {
        val intent = Intent(context, OutsideDispatcherActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK allows the intent to be started from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(
            StringDecoder.decode(
                byteArrayOf(), byteArrayOf()
            ), event
        )
        return intent
    }
}
