package com.bralario.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.text.TextUtils
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyvafen.activity.MyApp
import com.cyvafen.sys.utlis.LogUtils
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern

object StringUtils {
    /**
     * make double decimal two places 保留两位小数
     *
     * @param doubleNumber double数
     * @return 保留两位小数的字符串
     */
    fun makeDoubleDecimalTwo(doubleNumber: Double): String {
        // Formats with the default locale, e.g. 3.14159 -> "3.14" and 2.5 -> "2.50".
        return String.format("%.2f", doubleNumber)
    }

    /**
     * make double decimal two places 保留两位小数 返回double
     *
     * @param doubleNumber double数
     * @return 保留两位小数的double
     */
    fun makeDoubleDecimalTwoDouble(doubleNumber: Double): Double {
        // Formatted with Locale.US, so the text parses back whatever the device's decimal separator.
        return String.format(Locale.US, "%.2f", doubleNumber).toDouble()
    }

    fun getRColor(context: Context, colorId: Int): Int {
        return context.resources.getColor(colorId);
    }

    fun getColor(colorId: Int): Int {
        // Returns 0, which is transparent as a color int, when MyApp.instance is not set.
        if (MyApp.instance != null && MyApp.instance!!.resources != null) {
            return MyApp.instance!!.resources.getColor(colorId)
        } else {
            return 0
        }
    }

    fun getString(stringId: Int): String {
        // Falls back to "" when MyApp.instance is not set. The resource is looked up twice.
        if (MyApp.instance != null && MyApp.instance!!.resources != null &&
                MyApp.instance!!.resources.getString(stringId) != null) {
            return MyApp.instance!!.resources.getString(stringId)
        } else {
            return ""
        }
    }

    /**
     * edittext error feedback 文本框错误信息反馈
     *
     * @param editText edittext
     * @param msg      edittext
     */
    fun setEdittextError(editText: EditText, msg: String) {
        // The error popup only shows while the field holds focus, so it is made focusable before
        // focus is requested.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        editText.error = msg
    }

    /**
     * is numeric 字符串是否是数字
     *
     * @param str 字符串
     * @return 是的话return true 不是的话 return false
     */
    fun isNumeric(str: String?): Boolean {
        // "*" also matches the empty string, so "" counts as numeric. Signs and decimal points do
        // not, and null is not numeric.
        val pattern = Pattern.compile("[0-9]*")
        val matcher = pattern.matcher(str ?: return false)
        return matcher.matches()
    }

    fun startCallPhone(context: Context, phoneNum: String) {
        // ACTION_DIAL only opens the dialer with the number filled in. The call is not placed.
        val uri = Uri.parse("tel:$phoneNum")
        val intent = Intent(Intent.ACTION_DIAL, uri)
        context.startActivity(intent)
    }

    /**
     * "123456" -> "1234 56". A length that is a multiple of 4 ends with a space: "12345678" ->
     * "1234 5678 ".
     */
    fun divisionString(content: String): String {
        val buffer = StringBuffer()
        var index = 0
        for (char in content.toCharArray()) {
            buffer.append(char)
            index++
            // 每4个字符后插入一个空格
            if (index % 4 == 0) {
                buffer.append(" ")
            }
        }
        return buffer.toString()
    }

    /**
     * 过滤字符串的空格
     * 合法字符：内容开头结尾不得包含空格
     *
     * @return 过滤后字符串
     */
    fun stringFilter(str: String): String {
        // Every "<p>" gets the inline margin before trimming. The trim then drops leading and
        // trailing chars <= ' ', which covers spaces and control chars.
        var text=str.replace("<p>","<p style=margin:0px 10px;>")
        // 0 表示 左面按个字符 1 有面按一个字符
        var leftOrRight = 0
        var startIndex = 0
        var endIndex = text.length - 1
        while (startIndex <= endIndex) {
            val isBlank: Boolean
            if (leftOrRight == 0) {
                isBlank= text[startIndex] <= ' '
            } else {
                isBlank= text[endIndex] <= ' '
            }
            if (leftOrRight == 0) {
                if (isBlank)
                    startIndex++
                else
                    leftOrRight = 1
            } else {
                if (isBlank)
                    endIndex--
                else
                    break
            }
        }
        return text.subSequence(startIndex, endIndex + 1).toString()
    }

    /**
     * 隐藏键盘
     *
     * @param activity 当前 activity
     */
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view there is no window token, so the keyboard is left as is.
        if (activity.window.currentFocus != null) {
            imm.hideSoftInputFromWindow(activity.window.currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun showTextViewHtml(tv: TextView, content: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // LEGACY mode keeps the pre-N single-argument rendering.
            tv.text = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
        } else {
            tv.text = Html.fromHtml(content);
        }
    }

    /**
     * 相除
     * 0 不相除 不报算数错误
     */
    fun divisionString(dividend: Double, divisor: Double): Double {
        val result: Double
        // A zero divisor gives the dividend's sign instead of Infinity or NaN: (5, 0) -> 1.0, (0,
        // 0) -> 0.0. Otherwise (1, 3) -> 0.33.
        if (divisor == 0.0) {
            result = if (dividend > 0) {
                1.0
            } else if (dividend < 0) {
                -1.0
            } else
                0.0
        } else {
            result = dividend / divisor
        }
        return makeDoubleDecimalTwoDouble(result)
    }

    fun divisionString(dividend: String, divisor: String): Double {
        // Null or unparsable strings count as 0.0, so ("5", "x") -> 1.0.
        return divisionString(parseDouble(dividend), parseDouble(divisor))
    }


    /**
     * 将数字保留两位小数 四舍五入
     */
    fun Double.roundTo2DecimalPlaces(): Double {
        // BigDecimal(Double) keeps the exact binary value. 1.005 is stored just below 1.005, so it
        // rounds to 1.0.
        val bigDecimal = BigDecimal(this)
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    fun doubleTo2Place(originalDouble: Double): Double {
        LogUtils.d("sdfdf$originalDouble", "aftwe2--" + BigDecimal(originalDouble).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
        return BigDecimal(originalDouble).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * string to double
     */
    fun parseDouble(stringDouble: String?): Double {
        // The parse helpers return 0 for null or bad input, so a 0 result does not tell "0" apart
        // from garbage.
        if (stringDouble != null) {
            try {
                return java.lang.Double.parseDouble(stringDouble)
            } catch (e: Exception) {

            }

        }
        return 0.0
    }

    fun parseFloat(stringFloat: String?): Float {
        if (stringFloat != null) {
            try {
                return java.lang.Float.parseFloat(stringFloat)
            } catch (e: Exception) {
            }
        }
        return 0.0f
    }

    /**
     * string to long
     */
    fun parseLong(stringLong: String?): Long {
        if (stringLong != null) {
            try {
                return java.lang.Long.parseLong(stringLong)
            } catch (e: Exception) {
            }

        }
        return 0
    }

    /**
     * 显示钱
     */
    fun showZnMoney(money: String?): String {
        // "12.5" -> "12.50", and null -> "0.00".
        return makeDoubleDecimalTwo(parseDouble(money))
    }

    /**
     * string to int
     */
    fun parseInt(stringInt: String?): Int {
        if (stringInt != null) {
            try {
                return Integer.parseInt(stringInt)
            } catch (e: Exception) {

            }

        }
        return 0
    }

    /**
     * The order matters. Paragraphs and breaks become "\r\n" before the catch-all removes every
     * tag. "<p .*?>" needs a space, so a bare "<p>" is dropped without a break. "&.dquo;" covers
     * both &ldquo; and &rdquo;.
     */
    fun stripHtml(content: String): String {
        var content = content
        // <p>段落替换为换行
        content = Regex("<p .*?>").replace(content, "\r\n")
        // <br><br/>替换为换行
        content = Regex("<br\\s*/?>").replace(content, "\r\n")
        // 去掉其它的<>之间的东西
        content = Regex("\\<.*?>").replace(content, "")
        // 替换引号和空格实体
        content = Regex("&.dquo;").replace(content, "\"")
        content = Regex("&nbsp;").replace(content, " ")
        return content
    }

    /**
     * parcel 序列化not null string
     *
     * @param parcel  序列号
     * @param content 字符串
     */
    fun parcelWriteNotNUllString(parcel: Parcel, content: String?) {
        parcel.writeString(getNotNullString(content))
    }

    fun getNotNullString(content: String?): String {
        // Null and "" both become "", so a null is read back from the parcel as "".
        return if (TextUtils.isEmpty(content)) "" else java.lang.String.valueOf(content)
    }

    /**
     * json to list json转list
     *
     * @param jsonList json列表
     * @return list 列表
     */
    inline fun <reified T> jsonToList(jsonList: String): ArrayList<T> {
        val gson = Gson()
        return gson.fromJson<ArrayList<T>>(jsonList, object : TypeToken<ArrayList<T>>() {}.type)
    }

    /**
     * 提取字符串中的数字
     */
    fun getStringNumber(oldString: String): String {
        val buffer = StringBuffer()
        // Keeps digits only, in order: "a1b22c" -> "122".
        val pattern = Pattern.compile("\\d")
        val matcher = pattern.matcher(oldString)
        while (matcher.find()) {
            buffer.append(matcher.group())
        }
        return buffer.toString()
    }

    /**
     * 设置屏幕背景透明度
     *
     * @param floatAlpha 透明数字 0-1
     */
    fun setWindowAlpha(floatAlpha: Float, activity: Activity) {
        val lp = activity.window.attributes
        lp.alpha = floatAlpha //0.0-1.0
        // The flag is added on every call and never cleared here.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = lp
    }

    /**
     * Get activity from context object
     *
     * @param  cont    something nested in the activity.
     * @return         The Activity instance that holds the context
     *                 Null if no activity is found under the given context.
     */
    fun scanForActivity(cont: Context?): AppCompatActivity? {
        // Unwraps ContextWrapper layers until an AppCompatActivity is found. A plain Activity or
        // an application context ends in null.
        if (cont == null)
            return null
        else if (cont is AppCompatActivity)
            return cont
        else if (cont is ContextWrapper)
            return scanForActivity(cont.baseContext)

        return null
    }

}
