/*
 * Serializable pairing of an organization number and name with a menu name.
 */
package com.cyvafen.activity.bean

import java.io.Serializable

class OrganizationBean : Serializable {
    var OrganizationNo: String = ""
    var OrganizationName: String = ""
    var MenuName: String = ""
}
