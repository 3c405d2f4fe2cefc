/*
 * Forwards real-time store inventory queries for an organization number and brand to a
 * StoreInventoryModel created with this view model as its constructor argument.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.GetShopREalTimeInventoryBean
import com.cyvafen.model.StoreInventoryModel

/**
 * 门店实时库存的ViewModel
 */
class StoreInventoryViewModel : BaseViewModel<GetShopREalTimeInventoryBean>() {
    var storeInventoryModel = StoreInventoryModel(this)

    fun getStoreInventory(organizationno: String, strBrandName: String, strBrandID: String) {
        storeInventoryModel.getStoreInventory(organizationno, strBrandName, strBrandID)
    }
}
