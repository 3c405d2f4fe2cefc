package com.cyvafen.activity.bean

import java.io.Serializable

/**
 * Serializable holder of a single mutable MenuName, which starts as an empty string.
 */
class UserMenuID : Serializable {
    var MenuName = ""
}
