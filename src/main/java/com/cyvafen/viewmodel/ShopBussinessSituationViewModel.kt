/*
 * Relays shop business situation queries, carrying a start and end time, brand, a day-count string
 * and a shop ID, to a ShopBussinessSituationModel constructed with this view model.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.SelectShopBean
import com.cyvafen.model.ShopBussinessSituationModel

/**
 * 店铺经营状况的ViewModel
 */
class ShopBussinessSituationViewModel : BaseViewModel<SelectShopBean>() {
    /**
     * Reassigning this var does not repeat the setBaseModel call, which init makes only once.
     */
    var shopBussinessSituationModel: ShopBussinessSituationModel = ShopBussinessSituationModel(this)

    init {
        setBaseModel(shopBussinessSituationModel)
    }

    fun getShopBussinessSituation(startTime: String, endTime: String, strBrandName: String, strBrandID: String, days: String, shopID: String) {
        shopBussinessSituationModel.getShopBussinessSituation(startTime, endTime, strBrandName, strBrandID, days, shopID)
    }
}
