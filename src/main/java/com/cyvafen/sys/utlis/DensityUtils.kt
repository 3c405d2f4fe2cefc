package com.cyvafen.sys.utlis

import android.content.Context
import android.view.Window

object DensityUtils {
    /**
     * dp -> px, e.g. 300dp at density 2.0 -> 600f
     */
    fun dp2px(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }

    /**
     * Sets the dialog window's width to ratio of the screen width; the height is left as is.
     */
    fun setDialogWidowWidth(window: Window?, context: Context, ratio: Double = 0.8) {
        if (window == null) {
            return
        }
        val lp = window.attributes
        lp.width = (context.resources.displayMetrics.widthPixels * ratio).toInt()
        window.attributes = lp
    }
}
