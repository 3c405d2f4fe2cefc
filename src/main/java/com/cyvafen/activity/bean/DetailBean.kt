/*
 * Response wrapper holding message, result and one money total per pay style.
 */
package com.cyvafen.activity.bean

class DetailBean {
    var Message: String = ""
    var result: String = ""
    var content: List<Detail> = arrayListOf()

    inner class Detail {
        var PayStyle: String = ""
        var CountPayMoney: String = ""
    }
}
