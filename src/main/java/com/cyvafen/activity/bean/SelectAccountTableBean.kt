/*
 * Models an account table query response with a flag, info text, totals and a list of dish rows.
 * AllMoney and AccountConsumerNum pass through StringUtil.getStringNumber on every read, so their
 * getters may return something other than the stored raw value.
 */
package com.cyvafen.activity.bean

import com.cyvafen.sys.utlis.StringUtil

class SelectAccountTableBean {
    /**
     * Result : true
     * StrInfo : echo:
     * AllMoney : .00
     * AccountConsumerNum :
     * AccountTableModel : [{"AccountDishID":"","AccountTableName":"","AccountTableNum":"1","AccountTableUnit":"","AccountDishPrice":"0","Sort":"1","IsComposeDish":"0","ComposeDishLst":"","DishMark":""}]
     */

    var Result: Boolean = false
    var StrInfo: String = ""
    var AllMoney: String = ""
        get() = StringUtil.getStringNumber(field)
    var AccountConsumerNum: String = ""
        get() = StringUtil.getStringNumber(field)
    var AccountTableModel: ArrayList<AccountTableModelBean> = arrayListOf()

    class AccountTableModelBean {
        /**
         * AccountDishID :
         * AccountTableName :
         * AccountTableNum : 1
         * AccountTableUnit :
         * AccountDishPrice : 0
         * Sort : 1
         * IsComposeDish : 0
         * ComposeDishLst :
         * DishMark :
         */

        var AccountDishID: String = ""
        var AccountTableName: String = ""
        var AccountTableNum: String = ""
        var AccountTableUnit: String = ""
        var AccountDishPrice: String = ""
        var Sort: String = ""
        var IsComposeDish: String = ""
        // Typed as Any rather than String, so whatever value arrives is kept as it is, and readers
        // must check its runtime type before using it.
        var ComposeDishLst: Any = ""
        var DishMark: String = ""
    }
}
