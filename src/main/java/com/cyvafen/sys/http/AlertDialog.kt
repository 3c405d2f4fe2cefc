/*
 * A modal dialog that shows the alert_dialog layout. It ignores touches outside itself, and only
 * the first Back key event of a press dismisses it and consumes that event.
 */
package com.cyvafen.sys.http

import android.app.Dialog
import android.content.Context
import android.view.KeyEvent
import com.cyvafen.R

class AlertDialog (context: Context, theme: Int) : Dialog(context,theme) {
    init {
        setContentView(R.layout.alert_dialog)
        setCanceledOnTouchOutside(false)


        setOnKeyListener { dialog, keyCode, event ->

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Repeated Back events from a held key return false, so they are not consumed here
                // and dismiss is not called again.
                if (event.repeatCount == 0) {//防止连续点击
                    dismiss()
                    true
                } else false
            } else false
        }

    }

}
