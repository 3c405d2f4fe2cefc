/*
 * Immutable record of one floor: its ID, name, table states and picture string.
 */
package com.cyvafen.activity.bean

data class ShopMapContentBean(val FloorID:String, val FloorName:String, val ListTableState:List<TableState>,
                              val ShopPicture:String){

}
