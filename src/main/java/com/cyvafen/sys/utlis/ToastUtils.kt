/*
 * Shows short, centred toasts through one Toast kept across calls. The first call creates it;
 * later calls reuse it and change its text only when the message differs from the last one stored.
 */
package com.cyvafen.sys.utlis

import android.content.Context
import android.view.Gravity
import android.widget.Toast

object ToastUtils {
    internal var toast: Toast? = null
    private var oneTime: Long = 0
    private var twoTime: Long = 0
    private var oldMsg: String? = null

    fun showToast(context: Context, resId: Int) {
        showToast(context, context.getString(resId))
    }

    /**
     * 显示Toast
     */
    fun showToast(context: Context, s: String) {
        if (toast == null) {
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT)
            toast!!.setGravity(Gravity.CENTER, 0, 0)
            toast!!.show()
            oneTime = System.currentTimeMillis()
        } else {
            twoTime = System.currentTimeMillis()
            if (s == oldMsg) {
                if (twoTime - oneTime > 0) {
                    toast!!.show()
                }
            } else {
                oldMsg = s
                toast!!.setText(s)
                toast!!.show()
            }
        }
        // This runs after both branches. On the first call twoTime is still 0, so oneTime ends as
        // 0.
        oneTime = twoTime
    }
}
