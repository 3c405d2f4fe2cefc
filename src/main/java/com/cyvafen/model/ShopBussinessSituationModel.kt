/*
 * Requests one shop's business situation for a period by passing six strings, including days and
 * shopID, with "getShopBussinessSituation" to getServerData.
 */
package com.cyvafen.model

import com.cyvafen.activity.bean.SelectShopBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * Desc   : 单店经营情况
 */
class ShopBussinessSituationModel(dataResultListener: BaseDataResultListener<SelectShopBean>):BaseModel<SelectShopBean>(dataResultListener){

    fun getShopBussinessSituation(startTime: String, endTime: String, strBrandName: String, strBrandID: String, days: String, shopID: String) {

        getServerData(arrayOf(startTime, endTime, strBrandName, strBrandID, days, shopID), "getShopBussinessSituation", object : OnSuccessCallback<SelectShopBean>(){
            override fun invoke(selectShopBean: SelectShopBean) {
                // Here equals is called on result itself, not on the "True" literal as in the
                // sibling models. There is no empty check, and when vertifyResult returns false
                // neither status nor data is set.
                if (vertifyResult(selectShopBean.result.equals("True"), selectShopBean.Message)) {
                    dataResultListener.queryStatus =
                            "QUERYSTATUSSUCCESS"
                    dataResultListener.resultData = selectShopBean
                }
            }
        })
    }


}
