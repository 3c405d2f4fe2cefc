/*
 * Serializable record of one brand, with every field starting as an empty string.
 */
package com.cyvafen.activity.bean

import java.io.Serializable

class BrandBean : Serializable {
    var KeyID: String = ""
    var BrandName: String = ""
    var IP: String = ""
    var DBName: String = ""
    var Img: String = ""
    var Remark: String = ""
}
