/*
 * Models a real-time shop inventory query response, holding a message, a result string and a list
 * of per-material rows, with every value, including prices and counts, kept as a String.
 */
package com.cyvafen.activity.bean

class GetShopREalTimeInventoryBean {
    /**
     * Message : 查询成功
     * result : success
     * content : [{"MaterialName":"原浆白啤","MaterialUnit":"杯","MaterialPrice":"4.98","OperateTime":"9:24:08","CategoryName":"无酒精","RemainingNum":"100","TotalPrice":"0.00"}]
     */

    var Message: String = ""
    var result: String = ""
    /**
     * Starts as an empty list, so a response with no content still gives an empty collection to
     * iterate.
     */
    var content: ArrayList<ContentBean> = arrayListOf()

    class ContentBean {
        /**
         * MaterialName : 原浆白啤
         * MaterialUnit : 杯
         * MaterialPrice : 4.98
         * OperateTime : 9:24:08
         * CategoryName : 无酒精
         * RemainingNum : 100
         * TotalPrice : 0.00
         */

        var MaterialName: String = ""
        var MaterialUnit: String = ""
        var MaterialPrice: String = ""
        var OperateTime: String = ""
        var CategoryName: String = ""
        var RemainingNum: String = ""
        var TotalPrice: String = ""
    }
}
