package com.cyvafen.activity.bean

/**
 * {Message=查询成功, result=success, content=[{DiscountMoney=0.79, OrganizationNo=100386, OrganizationName=..., PayMoney=0.1, RealPrice=1.31, Month=5, Day=8}]}
 */

class OneShopbean{
    /**
     * DiscountMoney : 0.79
     * OrganizationNo : 100386
     * OrganizationName :
     * PayMoney : 0.1
     * RealPrice : 1.31
     * Month : 5
     * Day : 8
     */

    var Message: String = ""
    var result: String = ""
    var content: ArrayList<ContentBean> = arrayListOf()

    /**
     * The sample keys DiscountMoney and PayMoney have no property here, so they are not kept.
     */
    class ContentBean {
        var OrganizationNo: String = ""
        var OrganizationName: String = ""
        var RealPrice: String = ""
        // Month and Day are unpadded text, such as "5" and "8".
        var Month: String = ""
        var Day: String = ""
    }
}
