/*
 * Mutable, serializable table-state record: every field starts as an empty string, and only
 * ConsumeMoney can also hold null.
 */
package com.cyvafen.activity.bean

import java.io.Serializable

class TableStateBean : Serializable {
    var IsSpecialTable = ""
    var TableNO = ""
    var TableName = ""
    var TableStatus = ""
    var TableType = ""
    var ConsumeMoney: String? = ""
}
