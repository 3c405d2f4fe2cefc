package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.DetailBean
import com.cyvafen.model.PayStyleModel

/**
 * 支付方式的ViewModel
 */
class PayStyleViewModel : BaseViewModel<DetailBean>() {
    /**
     * This view model, a BaseDataResultListener through BaseViewModel, is the model's result
     * listener.
     */
    var payStyleModel: PayStyleModel = PayStyleModel(this)

    init {
        setBaseModel(payStyleModel)
    }

    fun getPayStyle(startTime: String, endTime: String, shopId: String, strBrandName: String, strBrandID: String) {
        payStyleModel.getPayStyle(startTime, endTime, shopId, strBrandName, strBrandID)
    }
}
