/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.cyvafen.sys.utlis

import android.content.Context

object ScreenUtils {
    /**
     * 屏幕宽度 in px
     */
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }
}
