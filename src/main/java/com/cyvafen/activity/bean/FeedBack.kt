package com.cyvafen.activity.bean

import java.io.Serializable

/**
 * As a data class, equality and hashCode compare all six fields.
 */
data class FeedBack(
    val Content: String,//反馈内容
    val ShopName: String,//店名
    val ShopNo: String,//店号
    val Tel: String,//电话
    val Time: String,//反馈时间
    val UserName: String//反馈人
):Serializable
