/*
 * Mutable holder of text figures, a flag and several lists, each starting empty or false, so a
 * fresh instance has no null fields.
 */
package com.cyvafen.activity.bean

import java.util.ArrayList

class SelectTableBean {

    /**
     * Declared val with a default, so Kotlin code can only read this empty string.
     */
    val BillNum: String = ""

    var Infor: String = ""

    var Attendance = ""
    var OpeningRate = ""
    var DiscountMoney = ""
    var ReturnMoney = ""
    var PerCapita = ""
    var PerTable = ""
    var ConsumerNum = ""
    var Wproportion = ""


    var UnPayMoney = ""
    var PayMoney = ""

    var PingIP: Boolean = false

    var timeList: List<Timelist> = arrayListOf()

    /**
     * Being inner, a Timelist can only be built from an existing SelectTableBean instance.
     */
    inner class Timelist {
        var PayMoney = ""
        var TimeSlot = ""

    }

    var UnsettledBill = ""

    var tslist = arrayListOf<TableStateBean>()

    var TSRealPrice = ""

    var DBRealPrice = ""

    var WSRealPrice = ""
    var TSAccountNum = ""
    var DBAccountNum = ""
    var WSAccountNum = ""


    var LP: ArrayList<ThirdTakeoutBean> = arrayListOf()

    var lif: List<Lif> = arrayListOf()

    /**
     * Only WaitNum is writable; the four Any-typed properties take any non-null value, so readers
     * must cast.
     */
    data class Lif(
        val AllWaitNum: Any,
        val MaxNum: String,
        val MinNum: String,
        val OrganizationNo: Any,
        val ReMark: Any,
        val TableName: String,
        var WaitNum: String,
        val WaitTime: Any
    )

    var ListTableInf: List<TableStyleContent> = arrayListOf()

}
