/*
 * Creates and registers a GetSubBrandModel on construction. getSubBrand takes no arguments and
 * just triggers the model's getSubBrand.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.SubBrandBean
import com.cyvafen.model.GetSubBrandModel

class GetSubBrandViewModel: BaseViewModel<SubBrandBean>() {
    var getSubbrandModel: GetSubBrandModel
    init {
        getSubbrandModel = GetSubBrandModel(this)
        setBaseModel(getSubbrandModel)
    }
    fun getSubBrand(){
        getSubbrandModel.getSubBrand()
    }
}
