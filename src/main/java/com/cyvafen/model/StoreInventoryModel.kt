/*
 * Fetches a store's real-time inventory for an organization number and brand by passing the three
 * strings and "getStoreInventory" to getServerData. The callback sets the listener's queryStatus,
 * and it sets resultData only on success.
 */
package com.cyvafen.model

import com.cyvafen.activity.bean.GetShopREalTimeInventoryBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * Desc   :   门店实时库存Model
 */
class StoreInventoryModel(dataResultListener: BaseDataResultListener<GetShopREalTimeInventoryBean>)
    :BaseModel<GetShopREalTimeInventoryBean>(dataResultListener) {


    fun getStoreInventory(organizationno: String, strBrandName: String, strBrandID: String) {
        getServerData(arrayOf(organizationno, strBrandName, strBrandID), "getStoreInventory", object : OnSuccessCallback<GetShopREalTimeInventoryBean>() {
            override fun invoke(storeInventoryBean: GetShopREalTimeInventoryBean) {
                // An empty or null content reports empty before the result is checked. When
                // content is present, success needs a case-sensitive "True" result that
                // vertifyResult accepts; a rejection sets neither status nor data here.
                if ((storeInventoryBean.content == null) || (storeInventoryBean.content.size == 0)) {
                    dataResultListener.queryStatus =
                            "QUERYSTATUSEMPTY"
                } else if (vertifyResult("True".equals(storeInventoryBean.result),
                        storeInventoryBean.Message)) {
                    dataResultListener.queryStatus =
                            "QUERYSTATUSSUCCESS"
                    dataResultListener.resultData = storeInventoryBean
                }
            }
        })
    }
}
