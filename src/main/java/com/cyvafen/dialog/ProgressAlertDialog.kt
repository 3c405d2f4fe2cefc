/*
 * Dialog showing the alert_dialog layout that ignores outside touches but closes on Back.
 */
package com.cyvafen.dialog

import android.app.Dialog
import android.content.Context
import android.view.KeyEvent

import com.cyvafen.R

class ProgressAlertDialog(context: Context, theme: Int) : Dialog(context, theme) {

    init {
        setContentView(R.layout.alert_dialog)
        setCanceledOnTouchOutside(false)
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK)
                // Only the first Back event (repeatCount 0) dismisses the dialog and consumes the
                // key; other keys and repeats return false for default handling.
                if (event.repeatCount == 0) {
                    dismiss()
                    return@setOnKeyListener true
                }
            false
        }
    }
}
