/*
 * Serializable wrapper holding a mutable list of usage entries, a read-only result string and a
 * writable Message string.
 */
package com.cyvafen.activity.bean

import java.io.Serializable

class TableUseSituationBean : Serializable {
    val content:MutableList<TableUseSituationContentBean> = ArrayList()
    val result = ""
    var Message=""
}
