/*
 * Queries the details of one table, identified by organization number, brand and table number, and
 * reports them to the listener. The four strings and "startQueryTableDetail" go to getServerData,
 * and its success callback chooses empty, success or neither.
 */
package com.cyvafen.model

import com.cyvafen.activity.bean.SelectAccountTableBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * Desc   :   查询台桌详情
 */
class QueryTableDetailModel(dataResultListener: BaseDataResultListener<SelectAccountTableBean>):BaseModel<SelectAccountTableBean>(dataResultListener) {

    //查询台桌详情
    fun startQueryTableDetail(organizationno: String, strBrandName: String, strBrandID: String, strTableNo: String) {
        getServerData(arrayOf(organizationno, strBrandName, strBrandID, strTableNo), "startQueryTableDetail", object : OnSuccessCallback<SelectAccountTableBean>() {
            override fun invoke(selectAccountt: SelectAccountTableBean) {
                // An empty or null AccountTableModel is checked first. Otherwise Result is handed
                // to vertifyResult as it is, not compared with "True" as the neighbouring models
                // do. When vertifyResult returns false, neither status nor data is set.
                if ((selectAccountt.AccountTableModel == null) || (selectAccountt.AccountTableModel.size == 0)) {
                    dataResultListener.queryStatus =
                            "QUERYSTATUSEMPTY"
                } else if (vertifyResult(selectAccountt.Result, selectAccountt.StrInfo)) {
                    //success
                    dataResultListener.queryStatus =
                            "QUERYSTATUSSUCCESS"
                    dataResultListener.resultData = selectAccountt
                }
            }
        })
    }
}
