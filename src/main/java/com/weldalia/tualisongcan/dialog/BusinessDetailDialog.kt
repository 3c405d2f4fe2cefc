/*
 * Shows a dialog with a shop name, a date and two vertical lists: one of table entries from
 * TableStyleContent items and one of third-party takeout entries. The short constructor only
 * supplies R.style.normal_dialog_theme. The long one wires the adapters and the close button.
 */
package com.weldalia.tualisongcan.dialog

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.cyvafen.R
import com.cyvafen.activity.adapter.RvThirdTakeOutInfosAdapter
import com.cyvafen.activity.bean.TableStyleContent
import com.cyvafen.activity.bean.ThirdTakeoutBean
import com.cyvafen.adapter.RvBusinessDetailDialogAdapter
import com.cyvafen.sys.utlis.DensityUtils
import kotlinx.android.synthetic.main.layout_dialog_business_detail.*

class BusinessDetailDialog : Dialog {
    constructor(context: Context, listTableInfo: ArrayList<TableStyleContent>, takeoutInfos: ArrayList<ThirdTakeoutBean>?,shopName: String, date: String) : this(context, listTableInfo,takeoutInfos, shopName,date, R.style.normal_dialog_theme)
    constructor(context: Context, listTableInfo: ArrayList<TableStyleContent>, takeoutInfos: ArrayList<ThirdTakeoutBean>?,shopName: String, date: String, themeResId:Int) : super(context, themeResId){
        // This must run before any view access below, because the kotlinx synthetic properties
        // look up views in this content view.
        this.setContentView(R.layout.layout_dialog_business_detail)
        DensityUtils.setDialogWidowWidth(this.window,context,0.98)
        rv_bussiness_detail.layoutManager = LinearLayoutManager(context)
        rv_bussiness_detail.adapter = RvBusinessDetailDialogAdapter(listTableInfo)
        iv_close.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                dismiss()
            }
        })
        tv_shop_name.text = shopName
        tv_date.text = date
        rv_third_takeout_infos.layoutManager = LinearLayoutManager(context)
        // takeoutInfos may be null, and it is handed to the adapter unchanged.
        rv_third_takeout_infos.adapter = RvThirdTakeOutInfosAdapter(takeoutInfos)
    }
}
