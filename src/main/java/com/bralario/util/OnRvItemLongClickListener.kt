/*
 * Notifies a listener of a long press and passes the index of the pressed item.
 */
package com.bralario.util

interface OnRvItemLongClickListener {
    fun onItemLongClick(position: Int)
}
