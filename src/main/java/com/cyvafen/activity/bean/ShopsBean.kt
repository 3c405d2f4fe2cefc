/*
 * Mutable holder whose price is kept as text, defaulting to "0", not a number.
 */
package com.cyvafen.activity.bean

class ShopsBean {
    var shopname :String="" ;
    var shopprice = "0" ;
}
