package com.cyvafen.sys.utlis

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates as text: "yyyy-MM-dd" for days, "yyyy-MM" for months. Months in parameters run 1-12.
 */
object DateUtils {
    private const val FORMAT_YEAR_MONTH_DAY = "yyyy-MM-dd"
    private const val FORMAT_YEAR_MONTH = "yyyy-MM"

    private fun format(pattern: String): SimpleDateFormat {
        return SimpleDateFormat(pattern, Locale.US)
    }

    private fun formatCalendar(calendar: Calendar, pattern: String): String {
        return format(pattern).format(calendar.time)
    }

    fun getNowYear(): Int {
        return Calendar.getInstance().get(Calendar.YEAR)
    }

    /**
     * 当前月份 1-12
     */
    fun getNowMonth(): Int {
        return Calendar.getInstance().get(Calendar.MONTH) + 1
    }

    fun getNowDay(): Int {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    }

    /**
     * 某年某月的天数, e.g. (2024, 2) -> 29
     */
    fun getDayOfMonth(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month - 1, 1)
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * (2024, 5, 7) -> "2024-05-07"
     */
    fun getStringYearMonthDay(year: Int, month: Int, day: Int): String {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day)
    }

    /**
     * (2024, 5) -> "2024-05"
     */
    fun getStringYearMonth(year: Int, month: Int): String {
        return String.format(Locale.US, "%04d-%02d", year, month)
    }

    fun getNowDayYearMonthDay(): String {
        return formatCalendar(Calendar.getInstance(), FORMAT_YEAR_MONTH_DAY)
    }

    fun getNowDayYearMonth(): String {
        return formatCalendar(Calendar.getInstance(), FORMAT_YEAR_MONTH)
    }

    fun getYesterdayMonthDay(): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        return formatCalendar(calendar, FORMAT_YEAR_MONTH_DAY)
    }

    fun getTomorrowYearMonthDay(): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        return formatCalendar(calendar, FORMAT_YEAR_MONTH_DAY)
    }

    /**
     * 一个月前的今天 "yyyy-MM-dd"; a day missing in that month falls back to its last day.
     */
    fun getLastMonthYearMonthDay(): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -1)
        return formatCalendar(calendar, FORMAT_YEAR_MONTH_DAY)
    }

    /**
     * 去年的本月 "yyyy-MM"
     */
    fun getLastYearMonth(): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -1)
        return formatCalendar(calendar, FORMAT_YEAR_MONTH)
    }

    /**
     * "2024-05" -> "202405". Text that does not parse keeps only its digits.
     */
    fun getNumberYearMonth(date: String): String {
        return try {
            format("yyyyMM").format(format(FORMAT_YEAR_MONTH).parse(date))
        } catch (e: ParseException) {
            date.replace(Regex("\\D"), "")
        }
    }

    /**
     * Parses "yyyy-MM-dd" (hasDay) or "yyyy-MM" (day 1). Unpadded "2024-5-7" parses too, and
     * text after the date (a time) is ignored. Text that does not parse gives today.
     */
    fun getCalenderFromDate(date: String, hasDay: Boolean): Calendar {
        val calendar = Calendar.getInstance()
        try {
            calendar.time = format(if (hasDay) FORMAT_YEAR_MONTH_DAY else FORMAT_YEAR_MONTH).parse(date)
        } catch (e: ParseException) {
        }
        return calendar
    }

    /**
     * Date -> "yyyy-MM-dd"
     */
    fun getDateString(date: Date): String? {
        return format(FORMAT_YEAR_MONTH_DAY).format(date)
    }

    /**
     * Parses date with pattern. Text that does not parse gives today.
     */
    fun transStringToDate(date: String, pattern: String): Calendar {
        val calendar = Calendar.getInstance()
        try {
            calendar.time = format(pattern).parse(date)
        } catch (e: ParseException) {
        }
        return calendar
    }

    /**
     * ("2024-05-07 18:30", "yyyy-MM-dd HH:mm", "HH:mm") -> "18:30". Text that does not parse is
     * returned as it is.
     */
    fun getTransDate(date: String, fromPattern: String, toPattern: String): String {
        return try {
            format(toPattern).format(format(fromPattern).parse(date))
        } catch (e: ParseException) {
            date
        }
    }

    /**
     * 指定日期的后一天: "2024-05-31" -> "2024-06-01"; null when the date does not parse.
     */
    fun getSpecifiedDayAfter(date: String): String? {
        return try {
            val calendar = Calendar.getInstance()
            calendar.time = format(FORMAT_YEAR_MONTH_DAY).parse(date)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            formatCalendar(calendar, FORMAT_YEAR_MONTH_DAY)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * The date offsetDays days later (earlier when negative), in the same pattern. Text that does
     * not parse is returned as it is.
     */
    fun getSpecifiedDayDate(date: String, pattern: String, offsetDays: Int): String {
        return try {
            val calendar = Calendar.getInstance()
            calendar.time = format(pattern).parse(date)
            calendar.add(Calendar.DAY_OF_MONTH, offsetDays)
            formatCalendar(calendar, pattern)
        } catch (e: ParseException) {
            date
        }
    }

    /**
     * 某月的每一天: (2024, 2) -> "2024-02-01" .. "2024-02-29"
     */
    fun getAllMonthDays(year: Int, month: Int): ArrayList<String> {
        val days = ArrayList<String>()
        for (day in 1..getDayOfMonth(year, month)) {
            days.add(getStringYearMonthDay(year, month, day))
        }
        return days
    }

    /**
     * True when start is after end. hasDay: the texts hold a day; isUnpadded: the texts are
     * built without zero padding, e.g. "2023-3". Texts that do not parse are not compared.
     */
    fun isDateStartBigger(start: String, end: String, hasDay: Boolean, isUnpadded: Boolean): Boolean {
        val pattern = if (isUnpadded) {
            if (hasDay) "y-M-d" else "y-M"
        } else {
            if (hasDay) FORMAT_YEAR_MONTH_DAY else FORMAT_YEAR_MONTH
        }
        return try {
            format(pattern).parse(start).after(format(pattern).parse(end))
        } catch (e: ParseException) {
            false
        }
    }
}
