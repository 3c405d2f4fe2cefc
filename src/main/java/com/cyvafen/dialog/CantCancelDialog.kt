/*
 * Base dialog that neither Back nor an outside touch can cancel, using normal_dialog_theme unless
 * another theme is passed.
 */
package com.cyvafen.dialog

import android.app.Dialog
import android.content.Context

import com.cyvafen.R

open class CantCancelDialog : Dialog {

    @JvmOverloads
    constructor(context: Context, themeResId: Int = R.style.normal_dialog_theme) : super(context, themeResId) {
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)
    }
}
