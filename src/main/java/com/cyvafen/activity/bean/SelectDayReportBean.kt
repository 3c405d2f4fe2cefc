/*
 * Serializable holder of five text fields; only the two organization fields accept null.
 */
package com.cyvafen.activity.bean

import java.io.Serializable

class SelectDayReportBean : Serializable {

    var Date: String = ""
    var Weekday: String = ""
    var OrganizationName: String? = ""
    var OrganizationNo: String? = ""
    var Money: String = ""
}
