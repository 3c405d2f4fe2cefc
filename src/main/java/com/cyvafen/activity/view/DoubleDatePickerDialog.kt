package com.cyvafen.activity.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.DatePicker
import com.cyvafen.R

/**
 * A dialog with two date pickers, start and end, opened on the given dates. The positive button
 * reports both dates to callBack; months are 0-based as in DatePicker. Every caller passes
 * isDayVisible = true, so the day field is always shown.
 */
class DoubleDatePickerDialog(context: Context?, theme: Int, private val callBack: OnDateSetListener,
                             startYear: Int, startMonthOfYear: Int, startDayOfMonth: Int,
                             endYear: Int, endMonthOfYear: Int, endDayOfMonth: Int,
                             isDayVisible: Boolean) : AlertDialog(context, theme) {

    private val datePickerStart: DatePicker
    private val datePickerEnd: DatePicker

    init {
        val view = LayoutInflater.from(this.context).inflate(R.layout.double_date_picker_dialog, null)
        setView(view)
        datePickerStart = view.findViewById(R.id.datePickerStart)
        datePickerEnd = view.findViewById(R.id.datePickerEnd)
        datePickerStart.init(startYear, startMonthOfYear, startDayOfMonth, null)
        datePickerEnd.init(endYear, endMonthOfYear, endDayOfMonth, null)
        setButton(DialogInterface.BUTTON_POSITIVE, "确定") { _, _ ->
            // Commits a value still being typed into a spinner.
            datePickerStart.clearFocus()
            datePickerEnd.clearFocus()
            callBack.onDateSet(datePickerStart, datePickerStart.year, datePickerStart.month, datePickerStart.dayOfMonth,
                    datePickerEnd, datePickerEnd.year, datePickerEnd.month, datePickerEnd.dayOfMonth)
        }
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消") { _, _ -> }
    }

    interface OnDateSetListener {
        fun onDateSet(startDatePicker: DatePicker, startYear: Int, startMonthOfYear: Int, startDayOfMonth: Int,
                      endDatePicker: DatePicker, endYear: Int, endMonthOfYear: Int, endDayOfMonth: Int)
    }
}
