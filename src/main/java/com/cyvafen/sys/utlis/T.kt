/*
 * Shows a message as a short toast for the given context.
 */
package com.cyvafen.sys.utlis

import android.content.Context
import android.widget.Toast

object T {
    fun showShort(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
