package com.cyvafen.activity.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.billy.android.loading.Gloading

/**
 * Status view shown by Gloading over the wrapped content: loading, failed (a tap retries) or
 * empty; hidden on success.
 */
class GlobalLoadingStatusView(context: Context, private val retryTask: Runnable?) : LinearLayout(context), View.OnClickListener {
    private val progressBar: ProgressBar = ProgressBar(context)
    private val msgView: TextView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(0xFFF5F5F5.toInt())
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        msgView.gravity = Gravity.CENTER
        msgView.setPadding(0, (16 * resources.displayMetrics.density).toInt(), 0, 0)
        addView(msgView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Gloading status: 1 loading, 2 load success, 3 load failed, 4 empty data.
     */
    fun setStatus(status: Int) {
        var show = true
        var onClickListener: View.OnClickListener? = null
        when (status) {
            Gloading.STATUS_LOAD_SUCCESS -> show = false
            Gloading.STATUS_LOADING -> {
                progressBar.visibility = View.VISIBLE
                msgView.text = "加载中..."
            }
            Gloading.STATUS_LOAD_FAILED -> {
                progressBar.visibility = View.GONE
                msgView.text = "加载失败，点击重试"
                onClickListener = this
            }
            Gloading.STATUS_EMPTY_DATA -> {
                progressBar.visibility = View.GONE
                msgView.text = "暂无数据"
            }
        }
        // The view stays clickable even with a null listener, so touches never reach the
        // content beneath it.
        setOnClickListener(onClickListener)
        visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setMsgViewVisibility(visible: Boolean) {
        msgView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View) {
        retryTask?.run()
    }
}
