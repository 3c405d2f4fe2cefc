/*
 * Loads payment-method details for a time range, shop and brand through getServerData under the
 * name "getPayStyle", then posts the DetailBean to the listener.
 */
package com.cyvafen.model

import com.cyvafen.activity.bean.DetailBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * Desc   :   支付方式Model
 */
class PayStyleModel(dataResultListener: BaseDataResultListener<DetailBean>) :BaseModel<DetailBean>(dataResultListener){

    fun getPayStyle(startTime: String, endTime: String, shopId: String, strBrandName: String, strBrandID: String) {
        getServerData(arrayOf(startTime, endTime, shopId, strBrandName, strBrandID), "getPayStyle", object : OnSuccessCallback<DetailBean>() {
            override fun invoke(detailBean: DetailBean) {
                // There is no empty-content check. Status and data are set only when vertifyResult
                // accepts the case-sensitive "True" comparison and Message; otherwise this
                // callback sets nothing.
                if (vertifyResult("True".equals(detailBean.result), detailBean.Message)) {
                    dataResultListener.queryStatus=
                            "QUERYSTATUSSUCCESS"
                    dataResultListener.resultData=detailBean
                }
            }
        })
    }
}
