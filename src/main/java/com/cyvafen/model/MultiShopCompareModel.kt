/*
 * Requests a multi-shop single-item comparison and reports the outcome to the listener handed to
 * BaseModel. startMultiShopCompare passes its four strings and the name "startMultiShopCompare" to
 * getServerData. The callback then sets queryStatus, and it sets resultData only on success.
 */
package com.cyvafen.model

import com.cyvafen.activity.bean.GetManyShop
import com.bralario.retrofit.BaseDataResultListener

/**
 * Desc   :   多店单品对比Model
 */
class MultiShopCompareModel(dataResultListener: BaseDataResultListener<GetManyShop>) : BaseModel<GetManyShop>(dataResultListener) {

    fun startMultiShopCompare(yearAndMonth: String, strBrandName: String, strBrandID: String, shopID: String) {
        getServerData(arrayOf(yearAndMonth, strBrandName, strBrandID, shopID), "startMultiShopCompare", object : OnSuccessCallback<GetManyShop>() {
            override fun invoke(getManyShopBean: GetManyShop) {
                // A null or empty content is checked first. It reports empty before result or
                // message are looked at, and it leaves resultData unset.
                if (getManyShopBean.content == null || getManyShopBean.content.size == 0) {
                    dataResultListener.queryStatus =
                            "QUERYSTATUSEMPTY"
                } else if (vertifyResult("True".equals(getManyShopBean.result), getManyShopBean.message)) {
                    dataResultListener.queryStatus =
                            "QUERYSTATUSSUCCESS"
                    dataResultListener.resultData = getManyShopBean
                }
            }
        })
    }
}
