/*
 * Response wrapper listing per-organization monthly price rows under message and result strings.
 */
package com.cyvafen.activity.bean

import java.util.ArrayList

class GetManyShop {

    var message: String = ""
    var result: String = ""


    var content: ArrayList<ContentBean> = arrayListOf()

    /**
     * Nested rather than inner, so rows need no GetManyShop instance.
     */
    class ContentBean {
        var RealPrice = ""
        var OrganizationName = ""
        var organizationNo = ""
        var Month = ""
    }
}
