/*
 * Keeps one server address in the private "config" preferences file and gives back an empty string
 * when none was saved.
 */
package com.cyvafen.sys.utlis

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesUtils(context: Context) {
    private val sp: SharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * 服务器地址, "" until one is saved.
     */
    var ip: String
        get() = sp.getString(KEY_IP, "") ?: ""
        set(value) {
            // apply writes to disk in the background, but reads through sp see the new value at
            // once.
            sp.edit().putString(KEY_IP, value).apply()
        }

    companion object {
        private const val FILE_NAME = "config"
        private const val KEY_IP = "ip"
    }
}
