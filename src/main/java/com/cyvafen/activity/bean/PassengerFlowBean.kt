/*
 * Holds per-organization table count, consumer count, paid money and discount money, all stored as
 * strings with empty defaults.
 */
package com.cyvafen.activity.bean

class PassengerFlowBean{
    /**
     * OrganizationNo : 100462
     * OrganizationName :
     * TableNum : 166
     * ConsumerNum : 0
     * PayMoney : 4908.35
     * DiscountMoney : 0.00
     */

    var OrganizationNo: String = ""
    var OrganizationName: String = ""
    var TableNum: String = ""
    var ConsumerNum: String = ""
    var PayMoney: String = ""
    var DiscountMoney: String = ""
}
