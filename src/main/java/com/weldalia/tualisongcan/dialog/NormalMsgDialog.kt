/*
 * Shows a message with a confirm button and an optional cancel button, built on CantCancelDialog.
 * Callers set onClickNormalMsgListener after construction.
 */
package com.weldalia.tualisongcan.dialog

import android.content.Context
import android.view.View

import com.cyvafen.R
import com.cyvafen.dialog.CantCancelDialog
import com.cyvafen.sys.utlis.DensityUtils
import kotlinx.android.synthetic.main.layout_dialog_normal_message.*

class NormalMsgDialog : CantCancelDialog{

    var onClickNormalMsgListener: OnClickNormalMsgListener? =null

    constructor(context: Context, messageContent: String,isShowCancel: Boolean) : this(context, R.style.normal_dialog_theme,messageContent,isShowCancel)

    constructor(context: Context, theme:Int,messageContent: String, isShowCancel: Boolean) : super(context, theme){
        this.setContentView(R.layout.layout_dialog_normal_message)
        DensityUtils.setDialogWidowWidth(this.window,context)
        tv_message.text = messageContent
        tv_cancel.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                dismiss()
            }
        })
        // When isShowCancel is false, the cancel button is GONE, which leaves tv_sure as the only
        // button.
        tv_cancel.visibility = if(isShowCancel) View.VISIBLE else View.GONE
        tv_sure.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // The listener runs before dismiss(). If no listener is set, the call is skipped
                // and the dialog still closes.
                onClickNormalMsgListener?.clickSure()
                dismiss()
            }
        })
    }

    public interface OnClickNormalMsgListener{
        fun clickSure()
    }
}
