/*
 * Fetches time period analysis details for a date, organization number and brand, and delivers the
 * bean once vertifyResult accepts it.
 */
package com.cyvafen.model

import com.cyvafen.R
import com.cyvafen.activity.bean.TimeAnalysisDetailBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.StringUtils

/**
 * 获取时段分析详情
 */
class GetTimeAnalysisDetailModel(dataResultListener: BaseDataResultListener<TimeAnalysisDetailBean>) : BaseModel<TimeAnalysisDetailBean>(dataResultListener) {

    fun getTimeAnalysisDetail(date: String, organizationno: String, strBrandName: String, strBrandID: String) {
        val mOnSuccessCallback = object : BaseModel.OnSuccessCallback<TimeAnalysisDetailBean>() {
            override operator fun invoke(t: TimeAnalysisDetailBean) {
                // The result counts as true when it equals "True" ignoring case; the error text
                // handed to vertifyResult is always the generic network error string, since no
                // server message is read here.
                if (vertifyResult(t.result.equals("True", true), StringUtils.getString(R.string.string_normal_net_error))) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        }
        getServerData(arrayOf(date, organizationno, strBrandName, strBrandID), "getTimeAnalysisDetail", mOnSuccessCallback)
    }
}
