package com.cyvafen.sys.utlis

import com.bralario.util.StringUtils

object StringUtil {
    /**
     * The same lookups as StringUtils: "" and 0 (transparent) when MyApp.instance is not set.
     */
    fun getString(resId: Int): String = StringUtils.getString(resId)

    fun getColor(resId: Int): Int = StringUtils.getColor(resId)

    /**
     * null, "" and whitespace-only text are blank.
     */
    fun isBlank(s: String?): Boolean {
        return s == null || s.trim().isEmpty()
    }

    /**
     * Keeps the digits, the decimal point and a leading minus sign: "¥1,234.50" -> "1234.50",
     * ".00" -> ".00".
     */
    fun getStringNumber(s: String): String {
        val number = s.replace(Regex("[^0-9.]"), "")
        return if (s.trim().startsWith("-") && number.isNotEmpty()) "-$number" else number
    }

    /**
     * Decodes hex-encoded text: "3132332E3435" -> "123.45". Each pair of hex digits is one
     * character code.
     */
    fun hexString2String(hex: String): String {
        val bytes = ByteArray(hex.length / 2)
        for (i in bytes.indices) {
            bytes[i] = Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16).toByte()
        }
        return String(bytes, Charsets.UTF_8)
    }
}
