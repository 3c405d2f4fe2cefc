package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.DetailBean
import com.cyvafen.model.PayStyleModel
import com.bralario.retrofit.BaseDataResultListener

/**
 * 支付方式的ViewModel
 */
class PayStyleViewModel : BaseViewModel<DetailBean>() {
    /**
     * The cast is checked at runtime and throws ClassCastException during construction if
     * BaseViewModel is not a BaseDataResultListener.
     */
    var payStyleModel: PayStyleModel = PayStyleModel(this)

    init {
        setBaseModel(payStyleModel)
    }

    fun getPayStyle(startTime: String, endTime: String, shopId: String, strBrandName: String, strBrandID: String) {
        payStyleModel.getPayStyle(startTime, endTime, shopId, strBrandName, strBrandID)
    }
}
