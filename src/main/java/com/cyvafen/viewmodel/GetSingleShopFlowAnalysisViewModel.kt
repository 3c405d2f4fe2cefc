/*
 * Holds a GetSingleShopFlowAnalysisModel made from this view model and registered with
 * setBaseModel during construction.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.SingleShopAnalysisBean
import com.cyvafen.model.GetSingleShopFlowAnalysisModel

class GetSingleShopFlowAnalysisViewModel: BaseViewModel<SingleShopAnalysisBean>() {
    var getSingleShopFlowAnalysisModel: GetSingleShopFlowAnalysisModel
    init {
        getSingleShopFlowAnalysisModel = GetSingleShopFlowAnalysisModel(this)
        setBaseModel(getSingleShopFlowAnalysisModel)
    }
    /**
     * Passes organizationno and both brand strings to the model as they are; the call itself
     * returns nothing.
     */
    fun getSingleShopFlowAnalysis(organizationno:String, strBrandName: String, strBrandID: String){
        getSingleShopFlowAnalysisModel.getSingleShopFlowAnalysis(organizationno, strBrandName, strBrandID)
    }
}
