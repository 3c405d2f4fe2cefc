package com.cyvafen.activity.bean

import java.io.Serializable

/**
 * TSRealPrice：堂食金额；
 * WSRealPrice：外送金额
 * DBRealPrice：打包金额
 * TSAccountNum：堂食
 * WSAccountNum：外送
 * DBAccountNum: 打包
 */
data class SaleTypeData(
    val DBAccountNum: String,
    val DBRealPrice: String,
    val TSAccountNum: String,
    val TSRealPrice: String,
    val WSAccountNum: String,
    val WSRealPrice: String
):Serializable
