/*
 * Holds one record of twenty-three String properties that are set through the constructor and
 * cannot be changed afterwards; none of them may be null.
 */
package com.cyvafen.activity.bean

/**
 * Because this is a data class, equals, hashCode, toString and copy use every property, so two
 * instances are equal only when all twenty-three strings match.
 */
data class SingleShopAnalysisBeanContent(
        val ConsumerNum: String,
        val DBRealPrice: String,
        val DiscountMoney: String,
        val ListFeedBack: String,
        val NowTime: String,
        val OpeningRate: String,
        val OrganizationName: String,
        val OrganizationNo: String,
        val PayMoney: String,
        val PerCapita: String,
        val PerTable: String,
        val ReturnMoney: String,
        val SquareMetres: String,
        val StartTime: String,
        val TSRealPrice: String,
        val TableNum: String,
        val WProportion: String,
        val WSRealPrice: String,
        val WorkNum: String,
        val YGBillNum: String,
        val YGDCNum: String,
        val ZZBillNum: String,
        val ZZDCNum: String
)
