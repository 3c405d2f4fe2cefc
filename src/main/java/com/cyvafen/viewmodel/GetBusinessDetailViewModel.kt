/*
 * Wraps a GetBusinessDetailModel that the init block creates with this view model and registers
 * via setBaseModel.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.ShopDetailBean
import com.cyvafen.model.GetBusinessDetailModel

class GetBusinessDetailViewModel: BaseViewModel<ShopDetailBean>() {
    var getBusinessDetailModel: GetBusinessDetailModel
    init {
        getBusinessDetailModel = GetBusinessDetailModel(this)
        setBaseModel(getBusinessDetailModel)
    }
    /**
     * Passes the date range, organization number and brand strings through unchanged; no checks
     * happen here.
     */
    fun getBusinessDetail(startDate:String, endDate:String, strOrganizationNo:String, strBrandName: String, strBrandID: String){
        getBusinessDetailModel.getBusinessDetail(startDate, endDate, strOrganizationNo, strBrandName, strBrandID)
    }
}
