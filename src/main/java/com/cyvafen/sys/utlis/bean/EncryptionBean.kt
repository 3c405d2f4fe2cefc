/*
 * Mutable holder with two nullable strings, both null until set.
 */
package com.cyvafen.sys.utlis.bean

class EncryptionBean {
    var T : String? = null
    var D : String? = null

}
