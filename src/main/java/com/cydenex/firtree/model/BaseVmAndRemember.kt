/*
 * Makes view models persistable through Pref, with one entry per subclass because the key is the
 * runtime class name.
 */
package com.cydenex.firtree.model

import com.android.base.helper.Pref

open class BaseVmAndRemember : BaseVm(), Pref.Rememberable {
    override fun rememberKey(): String {
        return javaClass.name
    }
    override fun toRememberable(): Pref.Rememberable {
        return Pref.save(this)
    }
}
