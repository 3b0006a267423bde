/*
 * Checks identity-card numbers of 15 or 18 characters against a weighted check character. A
 * 15-character number first goes through convertTo18, which parses a date from characters 6 to 11,
 * rebuilds the number with the year from that date and appends a computed check character. The
 * result then takes the same isValid18 path as an 18-character number. Both paths compute the
 * check character the same way: toDigits turns characters into ints, weightedSum multiplies them
 * by the 17 entries of weights, and getCheckCode maps the sum modulo 11 to a string. The only
 * state the methods share is the weights array, which no method changes, so calls do not affect
 * each other.
 */
package com.cydenex.firtree.utils.idcard

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.text.Regex

class IdCardValidator {
    init {
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /*
     * 18位身份证号码0到16位的系数.
     */
    private val weights: IntArray = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)

    init {
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
        codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Converts each character to an int by parsing its one-character string, so index k of the
     * result matches index k of the input. An empty array gives an empty result, and any character
     * that is not a digit makes toInt throw NumberFormatException rather than being skipped.
     */
    fun toDigits(cs: CharArray): IntArray {
        val digits = IntArray(cs.size)
        var i = 0
        var j = 0
        val length = cs.size
        while (i < length) {
            digits[j] = cs[i].toString().toInt()
            i++
            j++
        }
        return digits
    }

    /**
     * Returns the 18-character form of a 15-character number, or null when the length is not 15,
     * when is15Digit rejects it, or when getCheckCode yields no character. A null argument throws
     * NullPointerException at the !! below, so callers must pass a non-null string.
     */
    fun convertTo18(s: String?): String? {
        if (s!!.length != 15) {
            return null
        }
        var valueOf: String
        if (is15Digit(s)) {
            // Characters 6 to 11 of the 15-character number form the date string, which is parsed
            // with the pattern returned by codec.StringDecoder.decode.
            val dateString = s.substring(6, 12)
            val yyyyMMdd: Date? = try {
                SimpleDateFormat(codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())).parse(dateString)
            } catch (e: ParseException) {
                e.printStackTrace()
                null
            }

            val cal = Calendar.getInstance()
            cal.time = yyyyMMdd
            val year = cal.get(Calendar.YEAR).toString()
            // 15-digit numbers carry a two-digit year; widen it to four digits
            valueOf = s.substring(0, 6) + year + s.substring(8)
            // The rebuilt string keeps the first 6 characters, replaces characters 6 and 7 with
            // the year and keeps characters 8 to 14. With a four-digit year that is 6 + 4 + 7 = 17
            // characters, exactly the length weightedSum accepts, so the check character is
            // computed over the whole body.
            val idCardDigits = valueOf.toCharArray()
            if (idCardDigits != null) {
                val iW = IntArray(valueOf.length)
                // The check character becomes the 18th character; if getCheckCode yields null, the
                // whole conversion returns null instead of a 17-character string.
                valueOf += getCheckCode(weightedSum(toDigits(idCardDigits))) ?: return null
            }
            return valueOf
        }
        return null
    }

    // Maps the weighted sum modulo 11 to the check character
    fun getCheckCode(i: Int): String? {
        // For any non-negative sum the remainder lies in 0..10, and one branch picks the string.
        // Only a negative argument, where Kotlin's % gives a negative remainder, reaches the else
        // branch and yields null. Example: a body of seventeen 1s sums to 100, and 100 % 11 = 1
        // selects the branch for 1.
        val value: String?
        when (i % 11) {
            10 -> value = codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
            9 -> value = codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
            8 -> value = codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
            7 -> value = codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
            6 -> value = codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
            5 -> value = codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
            4 -> value = codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
            3 -> value = codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
            2 -> value = codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
            1 -> value = codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
            0 -> value = codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())
            else -> value = null
        }
        return value
    }

    /**
     * Returns the sum of each digit times the weight at the same index, or 0 when the array length
     * differs from the 17 entries of weights. Callers then get the check character for a remainder
     * of 0. Example: seventeen 1s give 7+9+10+5+8+4+2+1+6+3+7+9+10+5+8+4+2 = 100.
     */
    fun weightedSum(iW: IntArray): Int {
        if (weights.size != iW.size) {
            return 0
        }

        var sum = 0

        // The inner loop adds only when i equals j, so each digit is multiplied by the weight at
        // its own position and by nothing else. The nested loops give the same sum as a single
        // pass over iW.
        for (i in iW.indices) {
            for (j in weights.indices) {
                if (i == j) {
                    sum += iW[i] * weights[j]
                }
            }
        }
        return sum
    }


    /**
     * Returns true only when the string is non-null, non-empty and matches in full the pattern
     * returned by codec.StringDecoder.decode. Null and empty strings return false without building
     * the Regex. It is applied both to 15-character numbers in convertTo18 and to the 17-character
     * body in isValid18.
     */
    fun is15Digit(idCard: String?): Boolean {
        if (idCard != null && "" != idCard) {
            return Regex(codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())).matches(idCard)
        } else {
            return false
        }
    }

    /**
     * Accepts an 18-character string whose first 17 characters pass is15Digit and whose last
     * character equals the computed check character, ignoring case. A null argument throws at the
     * !!, and any other length returns false.
     */
    fun isValid18(idCard: String?): Boolean {
        if (idCard!!.length != 18) {
            return false
        }

        val eighteen17 = idCard.substring(0, 17)
        val eighteen18 = idCard.substring(17, 18)
        // The body is checked with is15Digit before toDigits runs, so characters that the pattern
        // rejects lead to false here and never reach the integer parsing.
        if (is15Digit(eighteen17)) {
            val ai = eighteen17.toCharArray()
            if (ai != null) {
                val iW = IntArray(eighteen17.length)
                val check = getCheckCode(weightedSum(toDigits(ai))) ?: return false
                // Because ignoreCase is set, the last character is accepted in either upper or
                // lower case when it matches the check string.
                if (!eighteen18.equals(check, ignoreCase = true)) {
                    return false
                }

            }
            return true
        }

        return false
    }

    /**
     * A 15-character number is first rebuilt by convertTo18, and the check fails when that returns
     * null. All other lengths, including 18, go straight to isValid18, which rejects anything not
     * 18 long. A null argument throws NullPointerException at the !!.
     */
    fun isValidIdCard(idCard: String?): Boolean {
        var mIdCard = idCard
        if (idCard!!.length == 15) {
            mIdCard = convertTo18(idCard) ?: return false
        }
        return isValid18(mIdCard)
    }

}
