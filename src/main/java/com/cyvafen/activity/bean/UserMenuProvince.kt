package com.cyvafen.activity.bean

import java.io.Serializable

/**
 * Top level of the selectable tree: a province that holds its cities and starts unselected.
 */
class UserMenuProvince : Serializable {
    var ID = ""
    var ProvinceName = ""
    var isSelect = false
    var City: MutableList<UserMenuCity> = ArrayList()
}
