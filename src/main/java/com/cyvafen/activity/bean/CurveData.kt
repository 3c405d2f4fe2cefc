package com.cyvafen.activity.bean

import java.io.Serializable

/**曲线数据 */
data class CurveData(
    val Date: String,//日期
    val RealMoney: String,//真实销售额
    val ShopID: String//门店id
):Serializable
