package com.cyvafen.activity.bean

import java.io.Serializable

/**
 * Amounts, counts and times are all strings; parse them before doing arithmetic.
 */
data class Content(
    val ConsumerNum: String,//会员总数、消费会员数
    val DiscountPrice: String,//优惠总额
    val EndTime: String,//结束时间
    val ID: String,
    val MemberCardNum: String,//会员卡发卡数量
    val OrderMoney: String,//消费金额
    val RealPrice: String,//实收金额
    val RechargeMoney: String,//储值金额
    val StartTime: String//开始时间
):Serializable
