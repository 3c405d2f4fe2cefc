package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.SelectTableBean
import com.cyvafen.model.QueryTableStateModel
import com.bralario.retrofit.BaseDataResultListener

/**
 * 查询餐桌状态的ViewModel
 */
class QueryTableStateViewModel : BaseViewModel<SelectTableBean>() {
    /**
     * This view model becomes the model's result listener, and the cast fails at construction
     * unless it is one.
     */
    var queryTableStateModel: QueryTableStateModel = QueryTableStateModel(this)
    
    fun queryTableStateUrl(organizationno: String, strBrandName: String, strBrandID: String) {
        queryTableStateModel.queryTableStateUrl(organizationno, strBrandName, strBrandID)
    }
}
