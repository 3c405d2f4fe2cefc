/*
 * Relays passenger flow analysis requests over a from/end date range for a shop and brand to a
 * PassengerFlowAnalysisModel built with this view model; the base class is parameterised with
 * MutableList<PassengerFlowBean>.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.PassengerFlowBean
import com.cyvafen.model.PassengerFlowAnalysisModel

/**
 * 客流量分析的ViewModel
 */
class PassengerFlowAnalysisViewModel : BaseViewModel<MutableList<PassengerFlowBean>>() {
    var passengerFlowAnalysisModel: PassengerFlowAnalysisModel = PassengerFlowAnalysisModel(this)

    init {
        setBaseModel(passengerFlowAnalysisModel)
    }

    fun startPassengerFlowAnalysis(strFormDate: String, strEndDate: String, strShop: String, strBrandName: String, strBrandID: String) {
        passengerFlowAnalysisModel.startPassengerFlowAnalysis(strFormDate, strEndDate, strShop, strBrandName, strBrandID)
    }
}
