package com.cyvafen.activity.bean

import java.io.Serializable

/**
 * Leaf of the province, city and shop tree: a shop whose selection flag starts false.
 */
class UserMenuShop : Serializable {
    var ShopNo = ""
    var ShopName = ""
    var isSelect = false
}
