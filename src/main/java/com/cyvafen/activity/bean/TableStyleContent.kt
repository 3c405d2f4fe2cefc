/*
 * Serializable record of six read-only string fields, each initialized to an empty string.
 */
package com.cyvafen.activity.bean

import java.io.Serializable

class TableStyleContent : Serializable {
    val TableTypeName = ""
    val RealPrice = ""
    val AccountNum = ""
    val PerTable = ""
    val OpeningRate = ""
    val TableNum = ""
}
