/*
 * Forwards shop operation comparison requests to a ShopOperationComparisonModel built with this
 * view model, keeping the argument order of the model's method.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.ContrastBean
import com.cyvafen.model.ShopOperationComparisonModel

/**
 * 店铺经营对比的ViewModel
 */
class ShopOperationComparisonViewModel : BaseViewModel<ContrastBean>() {
    var shopOperationComparisonModel: ShopOperationComparisonModel = ShopOperationComparisonModel(this)

    init {
        setBaseModel(shopOperationComparisonModel)
    }

    /**
     * Brand name and ID come first here, before the time range and shop ID.
     */
    fun getShopOperationComparison(strBrandName: String, strBrandID: String, startTime: String, endTime: String, shopId: String) {
        shopOperationComparisonModel.getShopOperationComparison(strBrandName, strBrandID, startTime, endTime, shopId)
    }
}
