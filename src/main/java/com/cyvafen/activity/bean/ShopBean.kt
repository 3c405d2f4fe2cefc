/*
 * Init assigns both constructor arguments to mutable properties, replacing their empty-string
 * defaults.
 */
package com.cyvafen.activity.bean

class ShopBean(organizationName: String, organizationNo: String) {

    var OrganizationName: String = ""
    var OrganizationNo: String = ""

    init {
        OrganizationName = organizationName
        OrganizationNo = organizationNo
    }

}
