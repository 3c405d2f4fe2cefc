/*
 * Holds a total top-up amount as a string plus a list of TotalBean records.
 */
package com.cyvafen.activity.bean

class RechargeRecordBean {
    /**
     * AllMoney : 100.00
     * topuplist : [{"Amount":"100.00","DateTime":"1/9 13:04","Balance":"100.00"}]
     */

    var AllMoney: String = ""
    var topuplist: List<TotalBean> = arrayListOf()

}
