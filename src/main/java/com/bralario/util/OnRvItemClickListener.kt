/*
 * Notifies a listener of a click and passes the index of the clicked item.
 */
package com.bralario.util

interface OnRvItemClickListener {
    fun onItemClick(position: Int)
}
