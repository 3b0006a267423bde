/*
 * Null-tolerant text checks that Java can call as static methods.
 */
package util

object StringUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !isEmpty(text)

    /**
     * Char.isDigit accepts any Unicode decimal digit, not only 0–9. Null or empty text gives
     * false.
     */
    @JvmStatic
    fun isNumeric(text: CharSequence?): Boolean = !isEmpty(text) && text!!.all { it.isDigit() }

    /**
     * Compares the contents as strings, so a String and a StringBuilder with the same characters
     * match, and two nulls are equal.
     */
    @JvmStatic
    fun equals(first: CharSequence?, second: CharSequence?): Boolean = first?.toString() == second?.toString()

    @JvmStatic
    fun contains(text: CharSequence?, part: CharSequence?): Boolean = text != null && part != null && text.contains(part)
}
