/*
 * Mutable holder for a Boolean flag, a message string and a list of BrandBean.
 */
package com.cyvafen.activity.bean

class SubBrandBean {
    var Result = false
    var BrandList = ArrayList<BrandBean>()
    var Msg = ""
}
