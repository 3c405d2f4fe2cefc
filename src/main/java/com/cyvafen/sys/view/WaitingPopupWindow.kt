/*
 * Builds a full-screen, focusable popup from the waiting_popup_window layout over a translucent
 * dark background. Construction does not display it; a caller must use one of PopupWindow's show
 * methods.
 */
package com.cyvafen.sys.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.cyvafen.R

class WaitingPopupWindow(context: Activity) : PopupWindow() {
    private val mMenuView: View

    init {
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.waiting_popup_window, null)
        setContentView(mMenuView)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        setFocusable(true)
        // -0x50000000 as an Int is ARGB 0xB0000000: black at alpha 0xB0, which is 176 of 255.
        setBackgroundDrawable(ColorDrawable(-0x50000000))
    }

}
