/*
 * Fetches passenger-flow records for a date range, shop and brand by passing the five strings and
 * "startPassengerFlowAnalysis" to getServerData. The constructor takes a listener for a mutable
 * list but casts it to a listener for a plain List to match BaseModel's type. That cast is why the
 * unchecked-cast warning is suppressed.
 */
package com.cyvafen.model

import com.cyvafen.activity.bean.PassengerFlowBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * Desc   :   客流分析
 */
@Suppress("UNCHECKED_CAST")
class PassengerFlowAnalysisModel(dataResultListener: BaseDataResultListener<MutableList<PassengerFlowBean>>)
    :BaseModel<List<PassengerFlowBean>>(dataResultListener as BaseDataResultListener<List<PassengerFlowBean>>){

    //客流分析
    fun startPassengerFlowAnalysis(strFormDate: String, strEndDate: String, strShop: String, strBrandName: String, strBrandID: String) {
        getServerData(arrayOf(strFormDate, strEndDate, strShop, strBrandName, strBrandID), "startPassengerFlowAnalysis", object : OnSuccessCallback<List<PassengerFlowBean>>() {
            override fun invoke(passengerFlowBeans: List<PassengerFlowBean>) {
                // Nothing here checks a result flag or calls vertifyResult. An empty list reports
                // empty, and any non-empty list is treated as success and posted.
                if (passengerFlowBeans.size == 0) {
                    dataResultListener.queryStatus =
                            "QUERYSTATUSEMPTY"
                } else {
                    //success
                    dataResultListener.queryStatus =
                            "QUERYSTATUSSUCCESS"
                    dataResultListener.resultData=passengerFlowBeans
                }
            }
        })
    }
}
