/*
 * Serializable response: message and result strings plus a list of per-organization price rows,
 * each with a start and end time.
 */
package com.cyvafen.activity.bean

import java.io.Serializable
import java.util.ArrayList

class ContrastBean : Serializable {

    var Message: String = ""
    var result: String = ""
    var content: ArrayList<ContentDate> = arrayListOf()

    /**
     * Inner class, so each row keeps a reference to its outer ContrastBean.
     */
    inner class ContentDate : Serializable {

        var EndTime: String = ""
        var OrganizationName: String = ""
        var OrganizationNo: String = ""
        var RealPrice: String = ""
        var StartTime: String = ""

    }
}
