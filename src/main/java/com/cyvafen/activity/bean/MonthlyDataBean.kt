/*
 * Holds a monthly money total alongside a list of individual amounts.
 */
package com.cyvafen.activity.bean

class MonthlyDataBean {
    var sumMoney: Double = 0.0
    var moneyList: ArrayList<Double> = arrayListOf()
}
