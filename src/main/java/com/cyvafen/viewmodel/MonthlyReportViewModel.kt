/*
 * Forwards monthly report requests, given year, month, brand and shop-list strings, to a
 * MonthlyReportModel that receives this view model when it is constructed.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.SelectDayReportBean
import com.cyvafen.model.MonthlyReportModel

/**
 * 每月报表的viewModel
 */
class MonthlyReportViewModel : BaseViewModel<List<SelectDayReportBean>>() {
    var monthlyReportModel: MonthlyReportModel = MonthlyReportModel(this)

    /**
     * Runs after the property initializer above, so the model already exists here.
     */
    init {
        setBaseModel(monthlyReportModel)
    }

    fun getMonthlyReport(strYear: String, strMonth: String, strBrandName: String, strBrandID: String, strShoplist: String) {
        monthlyReportModel.getMonthlyReport(strYear, strMonth, strBrandName, strBrandID, strShoplist)
    }

}
