/*
 * Holds one organization's monthly money total with a list of amounts and a list of date strings.
 */
package com.cyvafen.activity.bean

class MonthyDataBean {
    var sumMoney: Double = 0.0
    var OrganizationName: String = ""
    var OrganizationNo: String = ""
    var MoneyList: ArrayList<Double> = arrayListOf()
    var dateList: ArrayList<String> = arrayListOf()
}
