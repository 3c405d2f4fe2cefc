package com.cyvafen.sys.utlis

import android.arch.lifecycle.LiveData
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * Emits true while a network is connected and false when it is lost, while it has active
 * observers.
 */
class ConnectionLiveData(context: Context) : LiveData<Boolean>() {
    private val appContext: Context = context.applicationContext
    private val connectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateConnection()
        }
    }

    override fun onActive() {
        super.onActive()
        updateConnection()
        appContext.registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onInactive() {
        super.onInactive()
        appContext.unregisterReceiver(networkReceiver)
    }

    private fun updateConnection() {
        val connected = connectivityManager.activeNetworkInfo?.isConnected == true
        // Only changes are passed on, so a repeated broadcast does not notify again.
        if (value != connected) {
            value = connected
        }
    }
}
