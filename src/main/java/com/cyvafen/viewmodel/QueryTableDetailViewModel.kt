/*
 * Forwards a table detail query, keyed by organization number, brand and table number, to a
 * QueryTableDetailModel that is given this view model.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.SelectAccountTableBean
import com.cyvafen.model.QueryTableDetailModel

/**
 * 查询台桌详细的ViewModel
 */
class QueryTableDetailViewModel : BaseViewModel<SelectAccountTableBean>() {
    var queryTableDetailModel = QueryTableDetailModel(this)

    /**
     * Runs after the field initializer, so the model is already set.
     */
    init {
        setBaseModel(queryTableDetailModel)
    }

    fun startQueryTableDetail(organizationno: String, strBrandName: String, strBrandID: String, strTableNo: String) {
        queryTableDetailModel.startQueryTableDetail(organizationno, strBrandName, strBrandID, strTableNo)
    }
}
