package com.cyvafen.sys.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView

/**
 * HorizontalScrollView that scrolls its partner view to the same position, so header and data
 * columns stay aligned. Partners may be wired both ways: scrolling to the position a view
 * already has does not report a change, so the echo stops there.
 */
class SyncHorizontalScrollView : HorizontalScrollView {
    private var mSyncView: View? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setmSyncView(view: View) {
        mSyncView = view
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        mSyncView?.scrollTo(l, t)
    }
}
