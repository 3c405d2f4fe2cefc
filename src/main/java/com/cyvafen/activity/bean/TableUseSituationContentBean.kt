/*
 * Serializable usage entry that pairs a list of account details with open and operate times; the
 * three totals start at zero and can be read from outside but set only inside this class.
 */
package com.cyvafen.activity.bean

import java.io.Serializable

class TableUseSituationContentBean : Serializable {
    val AccountDetailsModel:MutableList<AccountDetailsModel> = ArrayList()
    val OpenTime = ""
    val OperateTime = ""
    var ConsumerNum = 0
        private set
    var MoneySum = 0.0
        private set
    var DishQuantitySum = 0
        private set
}
