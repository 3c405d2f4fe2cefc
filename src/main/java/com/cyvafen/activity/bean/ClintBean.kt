/*
 * Mutable, non-serializable holder of a timed text entry with user and shop fields.
 */
package com.cyvafen.activity.bean

class ClintBean {
    var Time : String=""
    var UserName : String=""
    var Tel : String=""
    var ShopName : String=""
    var Content : String=""
    var ShopNo : String=""
}
