/*
 * Fetches a passenger flow analysis for one shop, identified by organization number and brand, and
 * reports either success with the bean or failure with a message to the listener.
 */
package com.cyvafen.model

import android.text.TextUtils
import com.cyvafen.R
import com.cyvafen.activity.bean.SingleShopAnalysisBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.StringUtils

/**
 * 客流分析
 */
class GetSingleShopFlowAnalysisModel(dataResultListener: BaseDataResultListener<SingleShopAnalysisBean>) : BaseModel<SingleShopAnalysisBean>(dataResultListener) {

    fun getSingleShopFlowAnalysis(organizationno: String, strBrandName: String, strBrandID: String) {
        val mOnSuccessCallback = object : BaseModel.OnSuccessCallback<SingleShopAnalysisBean>() {
            override operator fun invoke(t: SingleShopAnalysisBean) {
                // Only the result is uppercased before a case-sensitive equality check, so success
                // requires the resource string to equal the uppercased result exactly.
                if (t.result.toUpperCase() == StringUtils.getString(R.string.string_true_uppercase)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                } else {
                    dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                    // A null or empty Message falls back to the generic network error text;
                    // otherwise the server's own message is passed on.
                    dataResultListener.setErrorMsg(if (TextUtils.isEmpty(t.Message)) StringUtils.getString(R.string.string_normal_net_error) else t.Message)
                }
            }

        }
        getServerData(arrayOf(organizationno, strBrandName, strBrandID), "getSingleShopFlowAnalysis", mOnSuccessCallback)
    }
}
