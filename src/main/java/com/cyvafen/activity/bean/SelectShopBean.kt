/*
 * Serializable data class whose seven read-only properties have no defaults, so every one must be
 * passed; equality compares all seven.
 */
package com.cyvafen.activity.bean

import java.io.Serializable
import java.util.ArrayList

data class SelectShopBean(
    val CurveData: List<CurveData>,
    val ListTableInf: List<TableStyleContent>,
    val Message: String,
    val SaleTypeData: SaleTypeData,
    val content: List<Content>,
    val LP: ArrayList<ThirdTakeoutBean>,
    val result: String
) : Serializable
