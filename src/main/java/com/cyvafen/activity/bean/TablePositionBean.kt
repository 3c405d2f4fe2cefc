/*
 * Mutable record of two integer offsets and two strings, which start at zero and empty.
 */
package com.cyvafen.activity.bean

class TablePositionBean {
    var marginTop = 0
    var marginleft = 0
    var tableName = ""
    var tableMoney = ""
}
