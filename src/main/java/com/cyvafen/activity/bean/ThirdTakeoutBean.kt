/*
 * Serializable holder of four mutable string fields, each starting as an empty string.
 */
package com.cyvafen.activity.bean

import java.io.Serializable

class ThirdTakeoutBean : Serializable {
    var Item1=""
    var Item2=""
    var Item3=""
    var Item4=""
}
