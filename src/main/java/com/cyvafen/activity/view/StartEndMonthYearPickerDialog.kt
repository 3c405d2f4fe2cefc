/*
 * Builds an alert dialog with two month and year picker pairs for choosing a start and an end
 * month, both preset to the current month and year. Years range from twenty years back up to the
 * current year. Confirm formats both choices as year-month strings and passes them to
 * DateUtils.isDateStartBigger. When that reports the start as bigger, a short toast appears;
 * otherwise all four values go to the registered listener and the dialog closes. Register the
 * listener before confirm is pressed.
 */
package com.cyvafen.activity.view

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import com.cyvafen.R
import com.cyvafen.sys.utlis.DateUtils
import com.cyvafen.sys.utlis.StringUtil
import com.cyvafen.sys.utlis.T
import java.util.Calendar

class StartEndMonthYearPickerDialog : DialogFragment() {
    internal var onSelectStartEndYearMonthListener: OnSelectStartEndYearMonthListener? = null

    fun setOnSelectStartEndYearMonthListener(onSelectStartEndYearMonthListener: OnSelectStartEndYearMonthListener) {
        this.onSelectStartEndYearMonthListener = onSelectStartEndYearMonthListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        // This needs an attached activity. Without one, the inflated view is null and the cast to
        // NumberPicker below fails.
        val builder = if (activity != null) AlertDialog.Builder(activity!!) else null
        val inflater = activity?.layoutInflater
        val calendar = Calendar.getInstance()
        val view = inflater?.inflate(R.layout.start_end_date_picker_dialog, null)
        val numberPickerStartMonth = view?.findViewById<View>(R.id.number_picker_start_month) as NumberPicker
        val numberPickerStartYear = view?.findViewById<View>(R.id.number_picker_start_year) as NumberPicker
        val numberPickerEndMonth = view!!.findViewById<View>(R.id.number_picker_end_month) as NumberPicker
        val numberPickerEndYear = view.findViewById<View>(R.id.number_picker_end_year) as NumberPicker
        val cancelView = view.findViewById<TextView>(R.id.dialog_month_year_cancel)
        val confirmView = view.findViewById<TextView>(R.id.dialog_month_year_confirm)

        numberPickerStartMonth.minValue = 1
        numberPickerStartMonth.maxValue = 12
        // Calendar.MONTH counts from zero, so adding 1 fits the 1..12 picker range. June reads as
        // 5 and is shown as 6.
        numberPickerStartMonth.value = calendar.get(Calendar.MONTH) + 1
        numberPickerEndMonth.minValue = 1
        numberPickerEndMonth.maxValue = 12
        numberPickerEndMonth.value = calendar.get(Calendar.MONTH) + 1
        val currentYear = calendar.get(Calendar.YEAR)
        // For a current year Y the picker offers 21 values, Y-20 through Y. A future year cannot
        // be chosen.
        numberPickerStartYear.minValue = currentYear - 20
        numberPickerStartYear.maxValue = currentYear
        numberPickerStartYear.value = currentYear
        numberPickerEndYear.minValue = currentYear - 20
        numberPickerEndYear.maxValue = currentYear
        numberPickerEndYear.value = currentYear

        // The dialog property is read when the click happens, after onCreateDialog has returned
        // and the dialog exists.
        cancelView.setOnClickListener{dialog.cancel()}
        confirmView.setOnClickListener {
            // Months are not zero-padded. March of year Y is sent as "Y-3".
            if (DateUtils.isDateStartBigger("${numberPickerStartYear.value}-${numberPickerStartMonth.value}", "${numberPickerEndYear.value}-${numberPickerEndMonth.value}", false, true)){
                T.showShort(it.context, StringUtil.getString(R.string.string_startdate_is_bigger))
            } else {
                // With no listener set, confirm neither reports the choice nor closes the dialog.
                if (onSelectStartEndYearMonthListener != null) {
                    onSelectStartEndYearMonthListener!!.onSelectedStartYearMonth(numberPickerStartYear.value, numberPickerStartMonth.value, numberPickerEndYear.value, numberPickerEndMonth.value)
                    dialog.cancel()
                }
            }
        }

        builder?.setView(view)
        return builder?.create()!!
    }

    interface OnSelectStartEndYearMonthListener {
        fun onSelectedStartYearMonth(startYear: Int, startMonth: Int, endYear: Int, endMonth: Int)
    }
}
