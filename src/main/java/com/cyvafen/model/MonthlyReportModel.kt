/*
 * Requests a monthly report for a year and month, a brand and a shop list string, returning a list
 * of day report beans through the listener.
 */
package com.cyvafen.model

import com.cyvafen.activity.bean.SelectDayReportBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * 月报表
 */
class MonthlyReportModel(dataResultListener: BaseDataResultListener<List<SelectDayReportBean>>) : BaseModel<List<SelectDayReportBean>>(dataResultListener) {

    fun getMonthlyReport(strYear: String, strMonth: String, strBrandName: String, strBrandID: String, strShoplist: String) {
        val mOnSuccessCallback = object : BaseModel.OnSuccessCallback<List<SelectDayReportBean>>() {
            override operator fun invoke(reportBeans: List<SelectDayReportBean>) {
                // An empty list reports only the empty status, so listeners receive no data for
                // that query; a non-empty list sets success before the data.
                if (reportBeans.isEmpty()) {
                    dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                } else {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(reportBeans)
                }
            }
        }
        getServerData(arrayOf(strYear, strMonth, strBrandName, strBrandID, strShoplist), "getMonthlyReport", mOnSuccessCallback)
    }
}
