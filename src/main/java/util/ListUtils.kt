/*
 * True only for a non-null collection that holds at least one element.
 */
package util

object ListUtils {
    @JvmStatic
    fun isNotEmpty(list: Collection<*>?): Boolean = !list.isNullOrEmpty()
}
