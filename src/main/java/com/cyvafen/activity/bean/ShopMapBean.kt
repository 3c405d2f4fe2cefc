/*
 * Immutable holder pairing a list of per-floor entries with result and Message strings.
 */
package com.cyvafen.activity.bean

data class ShopMapBean(val content:List<ShopMapContentBean>, val result:String, val Message:String){

}
