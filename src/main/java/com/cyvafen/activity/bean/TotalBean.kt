package com.cyvafen.activity.bean

/**
 * Mutable record of string fields, each empty by default; unlike the other records here, it is not
 * Serializable.
 */
class TotalBean {
    var MemberCardNo = ""
    var MemberName = ""
    var PayStyle = ""
    var Money = ""
    var PresentIntegral = ""
    var OrderFrom = ""
    var PayTime = ""
}
