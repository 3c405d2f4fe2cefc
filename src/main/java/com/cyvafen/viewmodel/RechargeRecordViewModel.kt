/*
 * Forwards recharge record requests for a from/end date range and brand to a RechargeRecordModel
 * built with this view model, which init then passes to setBaseModel.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.RechargeRecordBean
import com.cyvafen.model.RechargeRecordModel

/**
 * 充值记录的ViewModel
 */
class RechargeRecordViewModel : BaseViewModel<RechargeRecordBean>() {
    var rechargeRecordModel: RechargeRecordModel = RechargeRecordModel(this)

    init {
        setBaseModel(rechargeRecordModel)
    }

    fun getRechargeRecord(strFormDate: String, strEndDate: String, strBrandName: String, strBrandID: String) {
        rechargeRecordModel.getRechargeRecord(strFormDate, strEndDate, strBrandName, strBrandID)
    }
}
