/*
 * Shows a date picker dialog for a year and month, plus a day when isShowDay is set, and never
 * lets a date after today be picked. The constructor sets up the pickers and wires the year and
 * month pickers to vertifyNowDateBeyond, which narrows the month and day ranges to the current
 * year and month. On confirm in range mode, the picked date is formatted into startDate or
 * endDate. When both are set and out of order, a toast is shown; otherwise the listener that
 * matches isShowDay gets the numbers. Confirming never dismisses the dialog, so both strings
 * persist on the instance between confirms.
 */
package com.cyvafen.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.NumberPicker
import android.widget.TextView
import com.cyvafen.R
import com.cyvafen.sys.utlis.DateUtils
import com.cyvafen.sys.utlis.DensityUtils
import com.cyvafen.sys.utlis.LogUtils
import com.cyvafen.sys.utlis.T
import com.bralario.util.StringUtils
import java.util.Calendar

class SelectYearMonthDialog : Dialog {

    /**
     * While either string is empty, the order check on confirm is skipped.
     */
    var startDate:String=""
    var endDate:String=""

    /**
     * When isSelectSingleDate is true, confirm writes neither startDate nor endDate, so the order
     * check only sees values already held.
     */
    constructor(context: Context, themeResId: Int, title: String, isShowDay: Boolean, isSelectSingleDate: Boolean,isSelectStartDate:Boolean):super(context,themeResId){
        setContentView(R.layout.single_date_picker_dialog)
        window?.apply {
            // Sets the width to 350dp converted to pixels and lets the height wrap its content.
            setLayout(DensityUtils.dp2px(context, 350f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        if (!TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_title).text = title
        }else{
            // An empty title falls back to a start or end date label, chosen by isSelectStartDate.
            findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(if(isSelectStartDate) R.string.string_start_date else R.string.string_end_date)
        }
        findViewById<NumberPicker>(R.id.number_picker_month).apply {
            minValue = 1
            maxValue = 12//每年12个月
            value=DateUtils.getNowMonth()
        }

        findViewById<NumberPicker>(R.id.number_picker_year).apply {
            // With now year Y, the range is Y-20..Y, which is 21 values, starting on Y.
            minValue = DateUtils.getNowYear() - 20
            maxValue = DateUtils.getNowYear()
            value=DateUtils.getNowYear()
        }

        // Because the year starts at the current year, this caps the month at the current month
        // and, when days are shown, the day at today.
        vertifyNowDateBeyond(isShowDay)
        // The day picker gets its range only from vertifyNowDateBeyond above, so its value is set
        // after it and is capped at today.
        findViewById<NumberPicker>(R.id.number_picker_day).apply {
            // The value asked for is the month's length, so on the 12th of a 30-day month, 30 is
            // clamped to 12.
            value=DateUtils.getDayOfMonth(DateUtils.getNowYear(),DateUtils.getNowMonth())
        }
        // A month change within the current year can switch the day maximum between today and the
        // full month length.
        findViewById<NumberPicker>(R.id.number_picker_month).setOnValueChangedListener{ numberPicker, oldVal, newVal ->
            vertifyNowDateBeyond(isShowDay)
        }
        findViewById<NumberPicker>(R.id.number_picker_year).setOnValueChangedListener { numberPicker, oldVal, newVal ->
            vertifyNowDateBeyond(isShowDay)
        }
        // Visibility only hides the day views; the day picker keeps whatever range it was last
        // given.
        if(isShowDay){
            findViewById<TextView>(R.id.tv_day).visibility=View.VISIBLE
            findViewById<NumberPicker>(R.id.number_picker_day).visibility= View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_day).visibility=View.GONE
            findViewById<NumberPicker>(R.id.number_picker_day).visibility= View.GONE
        }
        findViewById<TextView>(R.id.tv_ensure).setOnClickListener {
            if(!isSelectSingleDate) {
                // Formats the picked values through DateUtils, with the day only when isShowDay is
                // set.
                var stringdate = if (isShowDay) findViewById<NumberPicker>(R.id.number_picker_year).value
                    .let {
                        DateUtils.getStringYearMonthDay(
                            it,
                            findViewById<NumberPicker>(R.id.number_picker_month).value,
                            findViewById<NumberPicker>(R.id.number_picker_day).value)
                    } else
                    findViewById<NumberPicker>(R.id.number_picker_year).value
                        .let { DateUtils.getStringYearMonth(it, findViewById<NumberPicker>(R.id.number_picker_month).value) }
                if (isSelectStartDate)
                    startDate = stringdate
                else
                    endDate = stringdate
            }
            // If the start is later than the end, only the toast is shown and no listener is
            // called.
            if(!TextUtils.isEmpty(startDate)&&!TextUtils.isEmpty(endDate)&&DateUtils.isDateStartBigger(startDate,endDate,isShowDay,false)) {
                T.showShort(context, StringUtils.getString(R.string.string_date_select_wrong))
            }else {
                // Only the listener that matches isShowDay is called; if it is null, confirm does
                // nothing visible.
                if (isShowDay) {
                    onSelectYearMonthdayListener?.onSelectedYearMonthDay(findViewById<NumberPicker>(R.id.number_picker_year).value,findViewById<NumberPicker>(R.id.number_picker_month).value,findViewById<NumberPicker>(R.id.number_picker_day).value)
                } else {
                    onSelectYearMonthListener?.onSelectedYearMonth(findViewById<NumberPicker>(R.id.number_picker_year).value,findViewById<NumberPicker>(R.id.number_picker_month).value)
                }
            }
        }
    }

    constructor(context: Context, title: String, isShowDay: Boolean,isSelectSingleDate:Boolean,isSelectStartDate:Boolean)
            : this(context, R.style.normal_dialog_theme, title, isShowDay,isSelectSingleDate,isSelectStartDate)

    /**
     * Receives the year and a 1-based month when the day picker is hidden.
     */
    var onSelectYearMonthListener: OnSelectYearMonthListener ?= null
    var onSelectYearMonthdayListener: OnSelectYearMonthDayListener ?= null

    /**
     * The ranges are re-applied for the new year and then the new month before the next value is
     * set, since NumberPicker clamps each value into its current range. A day of 0 leaves the day
     * picker unchanged.
     */
    fun setYearMonthDay(year:Int,month:Int,day:Int){
        findViewById<NumberPicker>(R.id.number_picker_year).value=year
        vertifyNowDateBeyond(day!=0)
        findViewById<NumberPicker>(R.id.number_picker_month).value=month
        vertifyNowDateBeyond(day!=0)
        if(day!=0){
            findViewById<NumberPicker>(R.id.number_picker_day).value=day
        }
        LogUtils.d("getnowmoth0","setyearmonthday"+findViewById<NumberPicker>(R.id.number_picker_year).value+"--"+findViewById<NumberPicker>(R.id.number_picker_month).value+"--"+findViewById<NumberPicker>(R.id.number_picker_day).value+"--"+day)
    }

    /**
     * Lowering maxValue makes NumberPicker clamp a larger current value, so the range is set
     * before it is read. For example, if the current month is 3 and the picker shows 7 from an
     * earlier year, switching to the current year makes it 3. The day range is only touched when
     * isShowDay is true.
     */
    fun vertifyNowDateBeyond(isShowDay: Boolean){
        var nowYear=DateUtils.getNowYear()
        if(nowYear==findViewById<NumberPicker>(R.id.number_picker_year).value){
            findViewById<NumberPicker>(R.id.number_picker_month).apply {
                minValue = 1
                maxValue = DateUtils.getNowMonth()
            }
            LogUtils.d("getnowmoth1","nowMonth"+DateUtils.getNowMonth()+"--"+findViewById<NumberPicker>(R.id.number_picker_month).value)
            if(isShowDay){
                if(DateUtils.getNowMonth()==findViewById<NumberPicker>(R.id.number_picker_month).value){
                    findViewById<NumberPicker>(R.id.number_picker_day).apply {
                        minValue=1
                        maxValue= DateUtils.getNowDay()
                    }
                }else{
                    findViewById<NumberPicker>(R.id.number_picker_day).apply {
                        minValue=1
                        // Reads the month value after the clamp above, so the day maximum matches
                        // the month actually shown.
                        maxValue=DateUtils.getDayOfMonth(this@SelectYearMonthDialog.findViewById<NumberPicker>(R.id.number_picker_year).value,this@SelectYearMonthDialog.findViewById<NumberPicker>(R.id.number_picker_month).value)
                    }
                }
            }
        }else{
            findViewById<NumberPicker>(R.id.number_picker_month).apply {
                minValue = 1
                maxValue=12
            }
            if(isShowDay){
                findViewById<NumberPicker>(R.id.number_picker_day).apply {
                    minValue=1
                    maxValue=DateUtils.getDayOfMonth(this@SelectYearMonthDialog.findViewById<NumberPicker>(R.id.number_picker_year).value,this@SelectYearMonthDialog.findViewById<NumberPicker>(R.id.number_picker_month).value)
                }
            }
        }
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1. When isHasDay is false, the day passed is 0, so
     * the day picker is left alone.
     */
    fun setYearMonthDay(calendar: Calendar,isHasDay:Boolean){
        setYearMonthDay(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,if(isHasDay) calendar.get(Calendar.DAY_OF_MONTH) else 0)
        vertifyNowDateBeyond(isHasDay)
        LogUtils.d("getnowmoth2","nowMonth"+(calendar.get(Calendar.MONTH)+1)+"--"+(if(isHasDay) calendar.get(Calendar.DAY_OF_MONTH) else 0))
    }

    interface OnSelectYearMonthListener {
        fun onSelectedYearMonth(year:Int, month:Int)
    }

    interface OnSelectYearMonthDayListener {
        fun onSelectedYearMonthDay(year: Int, month: Int, day:Int)
    }

}
