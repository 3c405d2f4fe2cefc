/*
 * Hands table state queries for an organization number and brand to a QueryTableStateModel
 * constructed with this view model; callers reach it through queryTableStateUrl or the public var.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.SelectTableBean
import com.cyvafen.model.QueryTableStateModel

/**
 * 查询餐桌状态的ViewModel
 */
class QueryTableStateViewModel : BaseViewModel<SelectTableBean>() {
    /**
     * This view model becomes the model's result listener.
     */
    var queryTableStateModel: QueryTableStateModel = QueryTableStateModel(this)
    
    fun queryTableStateUrl(organizationno: String, strBrandName: String, strBrandID: String) {
        queryTableStateModel.queryTableStateUrl(organizationno, strBrandName, strBrandID)
    }
}
