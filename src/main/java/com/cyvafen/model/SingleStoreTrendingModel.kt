/*
 * Loads one store's trend data, either per day or not, and reports it to the listener.
 * getSingleStoreTrending picks the request name from isDayDate and sends five strings with it to
 * getServerData. The callback then sets an empty or success status.
 */
package com.cyvafen.model

import com.cyvafen.activity.bean.OneShopbean
import com.bralario.retrofit.BaseDataResultListener

class SingleStoreTrendingModel(dataResultListener: BaseDataResultListener<OneShopbean>)
    :BaseModel<OneShopbean>(dataResultListener) {

    fun getSingleStoreTrending(startTime: String, endTime: String, shopId: String, isDayDate: Boolean, strBrandName: String, strBrandID: String) {

        // isDayDate changes only the name that is passed on, and the argument array is the same
        // either way. For example, true selects "getSingleStoreTrendingDayDate" and false selects
        // "getSingleStoreTrending".
        val apiName = if (isDayDate) {
            "getSingleStoreTrendingDayDate"
        }else{
            "getSingleStoreTrending"
        }
        getServerData(arrayOf(startTime, endTime, shopId, strBrandName, strBrandID), apiName
                , object : OnSuccessCallback<OneShopbean>() {
            override fun invoke(oneShopBean: OneShopbean) {
                // An empty or null content reports empty before result is read. Data is posted
                // only when vertifyResult accepts the case-sensitive "True" check.
                if ((oneShopBean.content == null) || (oneShopBean.content.size == 0)) {
                    dataResultListener.queryStatus =
                            "QUERYSTATUSEMPTY"
                } else if (vertifyResult("True".equals(oneShopBean.result),
                        oneShopBean.Message)) {
                    dataResultListener.queryStatus =
                            "QUERYSTATUSSUCCESS"
                    dataResultListener.resultData = oneShopBean
                }
            }
        })
    }
}
