package com.cyvafen.sys.utlis

object AppConstants {
    /**
     * 网络超时时间, in seconds
     */
    const val TIMEOUT: Long = 30

    /**
     * Holder data that hides the message text of the loading status view.
     */
    const val HIDE_LOADING_STATUS_MSG = "hide_loading_status_msg"

    /**
     * 销售类型颜色: TS 堂食, WS 外送, DB 打包, in the same order as salesTypesXvalues.
     * @JvmField leaves the getter names free for the explicit getters below.
     */
    @JvmField
    val saleTypesColors: ArrayList<Int> = arrayListOf(0xFF4A90E2.toInt(), 0xFFF5A623.toInt(), 0xFF7ED321.toInt())

    @JvmField
    val salesTypesXvalues: ArrayList<String> = arrayListOf("堂食", "外送", "打包")

    fun getSaleTypesColors(): ArrayList<Int> {
        return saleTypesColors
    }

    fun getSalesTypesXvalues(): ArrayList<String> {
        return salesTypesXvalues
    }
}
