/*
 * Shows one table's name and, only when its status equals the localized ordered string, its
 * consumption amount. The close icon, the consumption row and the usage text all go through one
 * onClick. Each of them dismisses the dialog, and the last two notify the listener first.
 */
package com.cyvafen.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.R
import com.cyvafen.activity.bean.TableStateBean
import com.bralario.util.StringUtils

class TableDetailDialog : Dialog, View.OnClickListener {

    constructor(context: Context, themeResId: Int,tableData:TableStateBean) : super(context, themeResId) {
        setContentView(R.layout.layout_dialog_table_detail)
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_consumption_detail).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_use_situtation).setOnClickListener(this)
        this.tableData=tableData
        findViewById<TextView>(R.id.tv_shop_name).text=tableData.TableName+StringUtils.getString(R.string.string_table)
        // The status must match the localized resource text exactly; any other value, such as one
        // in another language, hides the amount.
        if(StringUtils.getString(R.string.string_table_ordered) == tableData.TableStatus){
            findViewById<TextView>(R.id.tv_money).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tv_money).text=tableData.ConsumeMoney
        }else{
            findViewById<TextView>(R.id.tv_money).visibility= View.GONE
        }
    }

    constructor(context: Context,tableData:TableStateBean) : this(context, R.style.normal_dialog_theme,tableData)


    var onClickTableDetailListener: OnClickTableDetailListener ?= null
    /**
     * Assigned in the primary constructor, which both constructors reach, so it is set before any
     * click can happen.
     */
    lateinit var tableData:TableStateBean

    /**
     * Compares the clicked view with each looked-up view by equality; any other view falls through
     * and nothing happens. The listener is called before dismiss, and with no listener set, the
     * dialog just closes.
     */
    override fun onClick(v: View?) {
        when(v){
            findViewById<ImageView>(R.id.iv_close)->{
                dismiss()
            }
            findViewById<LinearLayout>(R.id.ll_consumption_detail)->{
                onClickTableDetailListener?.clickConsumptionDetail()
                dismiss()
            }
            findViewById<TextView>(R.id.tv_use_situtation)->{
                onClickTableDetailListener?.clickUseSitutation()
                dismiss()
            }
        }
    }

    interface OnClickTableDetailListener {
        fun clickConsumptionDetail()
        fun clickUseSitutation()
    }

}
