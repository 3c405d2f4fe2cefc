/*
 * Carries a login response: a success flag, user credentials and message, plus menu and authority
 * lists that default to empty.
 */
package com.cyvafen.activity.bean

import java.io.Serializable

class LoginBean:Serializable {

    var Result: Boolean = false
    var UserID: String = ""
    var UserName: String = ""
    var UserPass: String = ""
    var Message: String = ""
    var MenuIDArray: List<UserMenuProvince> = arrayListOf()
    var AuthorityName: List<UserAuthority> = arrayListOf()
}
