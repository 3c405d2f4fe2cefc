package com.cyvafen.activity

import android.app.Application

import com.bralario.retrofit.GetRetrofitService
import com.cyvafen.sys.utlis.Common
import com.cyvafen.sys.utlis.SharedPreferencesUtils

class MyApp : Application() {

    companion object {
        var instance: MyApp? = null
        // The chain's server, set from the saved address by Common.setURL/setURLS.
        var URLRETROFIT: String = ""
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        GetRetrofitService.init()
        // The version check is sent before IndexActivity sets the address, so the saved one is
        // loaded here.
        val ip = SharedPreferencesUtils(this).ip
        if (ip.contains("http")) Common.setURLS(ip) else if (ip != "") Common.setURL(ip)
    }
}
