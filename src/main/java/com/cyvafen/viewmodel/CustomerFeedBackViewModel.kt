/*
 * Forwards a feedback query to a CustomerFeedBackModel. The constructor builds that model with
 * this view model and registers it through setBaseModel, so the model exists before any call.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.ClintBean
import com.cyvafen.model.CustomerFeedBackModel

class CustomerFeedBackViewModel: BaseViewModel<List<ClintBean>>() {
    var customerFeedBackModel: CustomerFeedBackModel
    init {
        customerFeedBackModel = CustomerFeedBackModel(this)
        setBaseModel(customerFeedBackModel)
    }
    fun getCustomerFeedBack(strFormDate:String, strEndDate:String, strShop:String, strBrandName:String, strBrandID: String){
        customerFeedBackModel.getCustomerFeedBack(strFormDate, strEndDate, strShop, strBrandName, strBrandID)
    }
}
