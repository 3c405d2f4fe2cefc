/*
 * Requests a shop operation comparison and posts the ContrastBean to the listener once
 * vertifyResult accepts it.
 */
package com.cyvafen.model

import com.cyvafen.activity.bean.ContrastBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * Desc   :  店铺经营对比  model
 */
class ShopOperationComparisonModel(dataResultListener: BaseDataResultListener<ContrastBean>)
    :BaseModel<ContrastBean>(dataResultListener){

    fun getShopOperationComparison(strBrandName: String, strBrandID: String, startTime: String, endTime: String, shopId: String) {

        // The array follows this method's parameter order, so brand name and ID come before the
        // times and the shop id.
        getServerData(arrayOf(strBrandName, strBrandID, startTime, endTime, shopId), "getShopOperationComparison", object : OnSuccessCallback<ContrastBean>(){
            override fun invoke(contrastBean: ContrastBean) {
                // Only the case-sensitive "True" result and Message decide success, and no content
                // list is checked for emptiness.
                if (vertifyResult("True".equals(contrastBean.result), contrastBean.Message)) {
                    dataResultListener.queryStatus =
                            "QUERYSTATUSSUCCESS"
                    dataResultListener.resultData = contrastBean
                }
            }
        })

    }
}
