/*
 * Creates a GetTimeAnalysisDetailModel with this view model and registers it. The init block must
 * assign the field before setBaseModel reads it.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.TimeAnalysisDetailBean
import com.cyvafen.model.GetTimeAnalysisDetailModel

class GetTimeAnalysisDetailViewModel: BaseViewModel<TimeAnalysisDetailBean>() {
    var getTimeAnalysisDetailModel: GetTimeAnalysisDetailModel
    init {
        getTimeAnalysisDetailModel = GetTimeAnalysisDetailModel(this)
        setBaseModel(getTimeAnalysisDetailModel)
    }
    /**
     * Hands the date, organization number and brand strings to the model unchanged.
     */
    fun getTimeAnalysisDetail(date:String, organizationno:String, strBrandName: String, strBrandID:String){
        getTimeAnalysisDetailModel.getTimeAnalysisDetail(date, organizationno, strBrandName, strBrandID)
    }
}
