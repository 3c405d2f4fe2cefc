/*
 * Forwards debug messages to Android's Log.d under the given tag.
 */
package com.cyvafen.sys.utlis

import android.util.Log

object LogUtils {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
