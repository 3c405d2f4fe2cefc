package com.cyvafen.activity.bean

/**
 * Both sizes stay at zero until a measured value is assigned.
 */
class Dimension {
    /**
     * 返回测量宽度
     */
    /**
     * 设置　测量宽度
     */
    var mWidth = 0
    /**
     * 返回测量高度
     */
    /**
     * 设置测量高度
     */
    var mHeight = 0
}
