/*
 * Passes single-store trend requests to a SingleStoreTrendingModel constructed with this view
 * model, with isDayDate as the only non-string argument.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.OneShopbean
import com.cyvafen.model.SingleStoreTrendingModel

/**
 * 单店趋势的ViewModel
 */
class SingleStoreTrendingViewModel : BaseViewModel<OneShopbean>() {
    var singleStoreTrendingModel: SingleStoreTrendingModel = SingleStoreTrendingModel(this)

    /**
     * Runs after the property initializer, so the model is non-null here.
     */
    init {
        setBaseModel(singleStoreTrendingModel)
    }

    fun getSingleStoreTrending(startTime: String, endTime: String, shopId: String, isDayDate: Boolean, strBrandName: String, strBrandID: String) {
        singleStoreTrendingModel.getSingleStoreTrending(startTime, endTime, shopId, isDayDate, strBrandName, strBrandID)
    }

}
