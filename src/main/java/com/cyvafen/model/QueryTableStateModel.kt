/*
 * Fetches the table states for an organization and brand under the name "queryTableStateUrl" and
 * maps the response onto the listener's status. This is the only callback in these models that
 * sets errorMsg, which it copies from Infor.
 */
package com.cyvafen.model

import com.cyvafen.activity.bean.SelectTableBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * Desc   :   查询台桌状态model
 */
class QueryTableStateModel(dataResultListener: BaseDataResultListener<SelectTableBean>):BaseModel<SelectTableBean>(dataResultListener){

    fun queryTableStateUrl(organizationno: String, strBrandName: String, strBrandID: String) {
        getServerData(arrayOf(organizationno, strBrandName, strBrandID), "queryTableStateUrl", object : OnSuccessCallback<SelectTableBean>() {
            override fun invoke(selectTableBean: SelectTableBean) {
                // The PingIP check comes first, so a failed ping reports failure even when tslist
                // holds entries. A null or empty tslist then reports empty, and vertifyResult is
                // never called here.
                if (!selectTableBean.PingIP) {
                    dataResultListener.errorMsg = selectTableBean.Infor
                    dataResultListener.queryStatus =
                            "QUERYSTATUSFAILED"
                } else if ((selectTableBean.tslist == null) || (selectTableBean.tslist.size == 0)) {
                    dataResultListener.queryStatus =
                            "QUERYSTATUSEMPTY"
                } else {
                    //success
                    dataResultListener.queryStatus =
                            "QUERYSTATUSSUCCESS"
                    dataResultListener.resultData = selectTableBean
                }
            }
        })
    }

}
