/*
 * The input is trimmed before the letter-or-digit check, so "ab12 " passes but "a b" fails. Null
 * or blank input fails.
 */
package validate

/** An invite code is letters and digits only. */
object InputValidator {
    @JvmStatic
    fun isValid(code: String?): Boolean = !code.isNullOrBlank() && code.trim().all { it.isLetterOrDigit() }
}
