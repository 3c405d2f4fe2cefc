/*
 * Loads the current business status for a date range, organization number and brand, and turns the
 * response's result flag into a success status with the bean or a failure status with an error
 * message.
 */
package com.cyvafen.model

import android.text.TextUtils
import com.cyvafen.R
import com.cyvafen.activity.bean.ShopDetailBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.StringUtils

/**
 * 获取当前营业状况
 */
class GetBusinessDetailModel(dataResultListener: BaseDataResultListener<ShopDetailBean>) : BaseModel<ShopDetailBean>(dataResultListener) {

    fun getBusinessDetail(startDate: String, endDate: String, strOrganizationNo: String, strBrandName: String, strBrandID: String) {
        val mOnSuccessCallback = object : BaseModel.OnSuccessCallback<ShopDetailBean>() {
            override operator fun invoke(t: ShopDetailBean) {
                // Matching ignores case on both sides; any other result value, including an empty
                // one, takes the failure branch.
                if (t.result.equals(StringUtils.getString(R.string.string_true_uppercase),true)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                } else {
                    dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                    // The server Message is passed on when it has text; a null or empty Message
                    // falls back to the generic network error string.
                    dataResultListener.setErrorMsg(if (TextUtils.isEmpty(t.Message)) StringUtils.getString(R.string.string_normal_net_error) else t.Message)
                }
            }

        }
        getServerData(arrayOf(startDate, endDate, strOrganizationNo, strBrandName, strBrandID), "getBusinessDetail", mOnSuccessCallback)
    }
}
