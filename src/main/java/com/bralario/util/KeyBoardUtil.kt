package com.bralario.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object KeyBoardUtil {
    /**
     * 强制隐藏键盘
     * Flag 0 hides the keyboard even when it was shown with SHOW_FORCED. With no focused view
     * there is no window token, so nothing is done.
     */
    fun hideInputForce(activity: Activity) {
        val focusView = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(focusView.windowToken, 0)
    }
}
