/*
 * Parses an ID number once, in the init block, and caches city, gender, birth date and age in
 * fields. IdCardValidator checks the number first. A 15-character number is converted so that
 * every later substring offset uses the 18-character layout. An invalid number leaves all fields
 * at their defaults. An exception inside the try block is printed and swallowed, so fields set
 * before the failure keep their values. toString reports city, gender and birth date but not age.
 */
package com.cydenex.firtree.utils.idcard

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import codec.StringDecoder

/**
 * 从身份证号码中提取各种信息？如性别、生日、城市、年龄等
 */
class IDCardInfoExtractor(private var idNumber: String) {
    /**
     * Year taken from the parsed birth date and used only for the age calculation; stays 0 if
     * parsing stops earlier.
     */
    private var birthYear: Int = 0

    /**
     * 获取到的年龄
     *
     * @return 整型
     */
    var age: Int = 0
        /**
         * Only the init block writes age, so it stays 0 for an invalid number or when any earlier
         * step throws.
         */
        private set
    /**
     * Picked from one of two StringDecoder results by the parity of the character at index 16;
     * null until then.
     */
    private var gender: String? = null

    /**
     * Result of parsing characters 6 to 13; toString appends it through Date.toString, or as null
     * if unset.
     */
    private var birthDate: Date? = null

    /**
     * Set only when some key equals the first two characters of the number; otherwise stays null.
     */
    private var cityName: String? = null

    /**
     * Created in init and used there for validation and for the 15-to-18 conversion.
     */
    private var helper: IdCardValidator? = null

    /**
     * 城市编码对应表
     */
    private val cityCodeMap: Map<String, String> = object : HashMap<String, String>() {
        init {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    init {
        try {
            helper = IdCardValidator()
            // Everything below runs only for numbers the validator accepts.
            if (helper!!.isValidIdCard(this.idNumber)) {
                if (this.idNumber.length == 15) {
                    // Normalises to 18 characters so the offsets used below (0..2, 6..14, 16..17)
                    // hold for both input lengths.
                    this.idNumber = helper?.convertTo18(this.idNumber).toString()
                }
                val cityCode = this.idNumber.substring(0, 2)
                val keys = cityCodeMap.keys
                // Stops at the first key equal to the two-character prefix, which gives the same
                // result as a direct map lookup.
                for (s in keys) {
                    if (s == cityCode) {
                        cityName = cityCodeMap[s]
                        break
                    }
                }
                // If the character is 3, then 3 % 2 = 1 and the first string is chosen. A
                // non-digit makes toInt throw; the catch below handles it, cityName stays set, and
                // birthDate and age stay unset.
                val sGender = this.idNumber.substring(16, 17) //性别位
                gender = if (sGender.toInt() % 2 != 0) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }

                // Eight characters are parsed with the pattern returned by StringDecoder. A parse
                // failure throws ParseException, which the catch below handles.
                val sBirthday = this.idNumber.substring(6, 14) //生日位
                val sdf = SimpleDateFormat(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                birthDate = sdf.parse(sBirthday)

                // The same calendar is read once for the birth fields and then reused for the
                // current date.
                val calendar = GregorianCalendar()

                // 时间(小时、分、毫秒，纳秒)不做处理
                calendar.time = birthDate
                birthYear = calendar.get(Calendar.YEAR)
                // Calendar.MONTH is zero-based. It is compared only with another Calendar.MONTH
                // value, so the offset cancels out.
                val birthMonth = calendar.get(Calendar.MONTH)
                val birthDay = calendar.get(Calendar.DAY_OF_MONTH)
                // 计算年龄
                val nowDateTime = Date()
                // The current date is formatted with the decoded pattern and parsed as an integer.
                // parseInt throws if the text is not a plain integer.
                val sdfYear = SimpleDateFormat(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                val yearNow = sdfYear.format(nowDateTime)
                val yearMinus = Integer.parseInt(yearNow) - birthYear
                // 今年生日未到则减一岁
                calendar.time = nowDateTime
                // Suppose the birth month index is 5, the birth day is 15 and yearMinus is 24. If
                // today has month index 5 and day 10, the birthday has not yet come, so age is 23.
                // On day 15 itself the comparison is false and age is 24.
                val beforeBirthday = calendar.get(Calendar.MONTH) < birthMonth ||
                        (calendar.get(Calendar.MONTH) == birthMonth && calendar.get(Calendar.DAY_OF_MONTH) < birthDay)
                age = if (beforeBirthday) yearMinus - 1 else yearMinus
            }
        } catch (e: Exception) {
            // Catching here keeps construction from failing. The cost is that the object can hold
            // partly filled state.
            e.printStackTrace()
        }

    }

    /**
     * Appends StringDecoder output before each of city, gender and birth date; null fields appear
     * as the text null.
     */
    override fun toString(): String {
        val info = StringBuilder()
        info.append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(cityName)
        info.append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(gender)
        info.append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(birthDate)
        return info.toString()
    }
}
