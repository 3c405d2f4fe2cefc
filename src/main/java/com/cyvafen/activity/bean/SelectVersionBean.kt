/*
 * Mutable holder of version details; every text field starts empty, and IsForce is kept as text
 * rather than Boolean.
 */
package com.cyvafen.activity.bean

class SelectVersionBean {

    var AppName: String = ""
    var AppVersion: String = ""
    var NewInfo: String = ""
    var Result: Boolean = false//默认false
    var SameDevice: Boolean = false//是否相同设备
    var IsForce: String = ""//是否强制更新
    var FileUrl: String = ""
    var FileSize: String = ""
    var AddTime: String = ""
    var VersionInfo: String = ""
    var ErrorInfo: String = ""
}
