/*
 * Passes multi-shop comparison requests for one year-month, brand and shop ID straight to a
 * MultiShopCompareModel constructed with this view model.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.GetManyShop
import com.cyvafen.model.MultiShopCompareModel

/**
 * 多店对比的ViewModel
 */
class MultiShopCompareViewModel : BaseViewModel<GetManyShop>() {
    var multiShopCompareModel: MultiShopCompareModel = MultiShopCompareModel(this)

    /**
     * Property initializers run before this block, so the model is ready.
     */
    init {
        setBaseModel(multiShopCompareModel)
    }

    fun startMultiShopCompare(yearAndMonth: String, strBrandName: String, strBrandID: String, shopID: String) {
        multiShopCompareModel.startMultiShopCompare(yearAndMonth, strBrandName, strBrandID, shopID)
    }
}
