package com.cyvafen.sys.utlis

import com.cyvafen.activity.MyApp

object Common {
    const val SP_BRAND_NAME = "SP_BRAND_NAME"
    const val SP_BRAND_ID = "SP_BRAND_ID"

    /**
     * Base URL of the version check: the saved address, set by MyApp at start.
     */
    var TDLURLRETROFIT: String = ""

    /**
     * 地址不含 http 时: "127.0.0.1:8080" -> "http://127.0.0.1:8080/"
     */
    fun setURL(ip: String?) {
        setURLS("http://" + (ip ?: "").trim())
    }

    /**
     * 地址含 http 时原样使用, with a trailing "/" added as Retrofit's base URL needs one.
     */
    fun setURLS(url: String?) {
        var baseUrl = (url ?: "").trim()
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/"
        }
        MyApp.URLRETROFIT = baseUrl
        TDLURLRETROFIT = baseUrl
    }
}
