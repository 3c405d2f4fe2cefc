package com.cyvafen.activity.bean

import java.io.Serializable

/**
 * {
"TimeSlot":"1",
"PayMoney":"9.15"

"TimeSlot":"今天",
"PayMoney":"9.15"
}
 */

data class ListTimeSstatisticBean(val TimeSlot: String, val PayMoney: String):Serializable
