package com.cyvafen.activity.bean

import java.io.Serializable

/**
 * Middle level of a province, city and shop tree: a city with its own selection flag and a mutable
 * list of shops.
 */
class UserMenuCity : Serializable {
    var ID = ""
    var PID = ""
    var CityName = ""
    var isSelect = false
    var Shop: MutableList<UserMenuShop> = ArrayList()
}
