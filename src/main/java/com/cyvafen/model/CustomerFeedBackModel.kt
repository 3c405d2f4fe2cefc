/*
 * Fetches customer feedback records for a date range, shop and brand, and reports them through the
 * listener given to the constructor. getCustomerFeedBack packs its five strings into an array in a
 * fixed order, names the remote call, and hands both with a callback to getServerData from
 * BaseModel.
 */
package com.cyvafen.model

import com.cyvafen.activity.bean.ClintBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * 客户反馈获取model
 */
class CustomerFeedBackModel(dataResultListener: BaseDataResultListener<List<ClintBean>>) : BaseModel<List<ClintBean>>(dataResultListener) {

    fun getCustomerFeedBack(strFormDate: String, strEndDate: String, strShop: String, strBrandName: String, strBrandID: String) {
        val mOnSuccessCallback = object : BaseModel.OnSuccessCallback<List<ClintBean>>() {
            override operator fun invoke(customerFeedbackBeans: List<ClintBean>) {
                // An empty list sets only the empty status, so no result data is delivered for
                // that query.
                if (customerFeedbackBeans.isEmpty()) {
                    dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                } else {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(customerFeedbackBeans)
                }
            }
        }
        getServerData(arrayOf(strFormDate, strEndDate, strShop, strBrandName, strBrandID), "getCustomerFeedBack", mOnSuccessCallback)
    }
}
