package com.cyvafen.activity.bean

import java.io.Serializable

/**
 * Serializable holder of a single mutable AuthorityName, which starts as an empty string.
 */
class UserAuthority: Serializable {
    var AuthorityName = ""
}
