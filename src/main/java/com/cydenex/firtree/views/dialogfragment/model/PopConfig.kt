/*
 * Holds the popup's title, label, dismissible flag and optional margins. ConfigBuilder creates
 * instances and Parcelable support lets them be saved in a Bundle. writeToParcel writes title, the
 * dismissible byte, label and margins in that order, and the Parcel constructor reads them back in
 * the same order, so both must change together.
 */
package com.cydenex.firtree.views.dialogfragment.model

import android.os.Parcel
import android.os.Parcelable

class PopConfig : Parcelable {
    val label: String?
    val title: String?
    private val dismissible: Boolean
    /**
     * Holds left, top, right and bottom in the order given to setMargins, or null when setMargins
     * was never called.
     */
    val margins: IntArray?

    protected constructor(parcel: Parcel) {
        title = parcel.readString()
        // The flag is stored as the byte 1 for true and 0 for false.
        dismissible = parcel.readByte().toInt() != 0
        label = parcel.readString()
        margins = parcel.createIntArray()
    }

    val isDismissible: Boolean
        get() = dismissible

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeByte((if (dismissible) 1 else 0).toByte())
        dest.writeString(label)
        dest.writeIntArray(margins)
    }

    private constructor(builder: ConfigBuilder) {
        title = builder.title
        dismissible = builder.dismissible
        label = builder.label
        margins = builder.margins
    }

    class ConfigBuilder {
        var title: String = ""
            private set
        /**
         * Popups are dismissible unless setDismissible(false) is called. label and margins stay
         * null unless they are set.
         */
        var dismissible = true
            private set
        var label: String? = null
            private set
        var margins: IntArray? = null
            private set

        fun setTitle(title: String): ConfigBuilder {
            this.title = title
            return this
        }

        fun setDismissible(dismissible: Boolean): ConfigBuilder {
            this.dismissible = dismissible
            return this
        }

        fun setMargins(left: Int, top: Int, right: Int, bottom: Int): ConfigBuilder {
            margins = intArrayOf(left, top, right, bottom)
            return this
        }

        fun build(): PopConfig {
            return PopConfig(this)
        }
    }

    /**
     * Parcelable.Creator used to rebuild instances from a Parcel through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<PopConfig> {
        override fun createFromParcel(parcel: Parcel): PopConfig {
            return PopConfig(parcel)
        }

        /**
         * Returns an array of nulls for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<PopConfig?> {
            return arrayOfNulls(size)
        }
    }
}
