/*
 * Builds a GetTableMapInfoModel bound to this view model and registers it as the base model.
 * getTableMapInfo forwards its organization number and brand strings to it unchanged.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.ShopMapBean
import com.cyvafen.model.GetTableMapInfoModel

class GetTableMapInfoViewModel: BaseViewModel<ShopMapBean>() {
    var getTableMapInfoModel: GetTableMapInfoModel
    init {
        getTableMapInfoModel = GetTableMapInfoModel(this)
        setBaseModel(getTableMapInfoModel)
    }
    fun getTableMapInfo(organizationno:String, strBrandName: String, strBrandID: String){
        getTableMapInfoModel.getTableMapInfo(organizationno, strBrandName, strBrandID)
    }
}
