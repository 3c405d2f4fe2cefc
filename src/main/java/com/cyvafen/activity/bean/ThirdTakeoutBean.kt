package com.cyvafen.activity.bean

/**
 * Unlike most beans here, this one does not implement Serializable.
 */
class ThirdTakeoutBean {
    var Item1=""
    var Item2=""
    var Item3=""
    var Item4=""
}
