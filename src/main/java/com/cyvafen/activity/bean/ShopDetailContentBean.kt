package com.cyvafen.activity.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializable reaches the lists' contents, since FeedBack, ListTimeSstatisticBean,
 * TableStyleContent and ThirdTakeoutBean are Serializable too. All amounts, rates and counts are
 * non-null Strings, so callers must parse them before doing arithmetic.
 */
data class ShopDetailContentBean(
        val ConsumerNum: String,//:人数
        val DBRealPrice: String,//:店吧实际价格
        val DiscountMoney: String,//:优惠金额
        val ListFeedBack: ArrayList<FeedBack>,
        val NowTime: String,//:当前时间
        val OpeningRate: String,//:开票率
        val OrganizationName: String,//:机构名称
        val OrganizationNo: String,//:机构Id
        val PayMoney: String,//:支付金额
        val PerCapita: String,
        val PerTable: String,   //:每桌
        val ReturnMoney: String,//:退款金额
        val SquareMetres: String,//:营业面积
        val StartTime: String,//:开业时间
        val TSRealPrice: String,//:堂食实际价格
        val TableNum: String,   //:桌数
        val WProportion: String,//:外卖占比
        val WSRealPrice: String,//:微商实际价格
        val WorkNum: String,    //:工作人数
        val YGBillNum: String,//:营业账单
        val YGDCNum: String,//:营业点餐
        val ZZBillNum: String,//:作废账单
        val ZZDCNum: String,//:作废点餐
        val ListTimeSstatistics: ArrayList<ListTimeSstatisticBean>,
        val TSAccountNum: String,
        val DBAccountNum: String,
        val WSAccountNum: String,
        val ListTableInf: ArrayList<TableStyleContent>,
        val LP: ArrayList<ThirdTakeoutBean>,


val GeneralPackPrice: String,
        val PrePackPrice: String
) : Serializable
