/*
 * Shows an update prompt filled from a SelectVersionBean: the release notes, the version text and
 * two buttons. Confirming passes the bean's FileUrl to UpdateManager, which then shows its
 * download dialog. Cancelling either just dismisses the prompt or, when isForceUpdate is true,
 * calls ActivityUtil.exitActivity. All views are wired in onCreate, so the buttons respond only
 * after the dialog has been shown.
 */
package com.cyvafen.dialog

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cyvafen.R
import com.cyvafen.activity.bean.SelectVersionBean
import com.cyvafen.sys.updata.UpdateManager
import com.cyvafen.sys.utlis.ActivityUtil
import com.cyvafen.sys.utlis.DensityUtils
import com.cyvafen.sys.utlis.LogUtils

/**
 * 说明:  版本号跟新
 *
 */
class AppVersionDialog(contexts: Context, var isForceUpdate: Boolean,
                       var selectVersionBean: SelectVersionBean) : AlertDialog(contexts, R.style.FinalsDialogs), View.OnClickListener {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.modify_pople_appversion)
        // Sets the width to 300dp converted to pixels and lets the height wrap the content.
        window!!.setLayout(DensityUtils.dp2px(context, 300f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.determine).setOnClickListener(this)
        findViewById<TextView>(R.id.cancel).setOnClickListener(this)
        // Long release notes scroll inside this TextView.
        findViewById<TextView>(R.id.appVersionINfo).movementMethod = ScrollingMovementMethod.getInstance()
        findViewById<TextView>(R.id.appVersionINfo).text = selectVersionBean.NewInfo
        // The cancel label follows the same flag that onClick checks, because in a forced update
        // the cancel button exits instead of just closing the prompt.
        if (isForceUpdate) {
            findViewById<TextView>(R.id.cancel).text = "残忍退出"
        } else {
            findViewById<TextView>(R.id.cancel).text = "以后再说"
        }
        findViewById<TextView>(R.id.app_version_name).text = "营运管家" + selectVersionBean.VersionInfo

        // Any other cancel, such as the Back key (outside touches are turned off), also calls
        // ActivityUtil.exitActivity even when the update is optional; dismiss() from the cancel
        // button does not fire this listener.
        setOnCancelListener { LogUtils.d("AppVersionDailog", "oncancelListener"); ActivityUtil.exitActivity() }
    }

    private fun determines() {
        UpdateManager(context, selectVersionBean.FileUrl).showDownloadDialog()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.determine -> determines()

            R.id.cancel -> if (isForceUpdate) {
                ActivityUtil.exitActivity()
            } else {
                dismiss()
            }

            else -> {
            }
        }
    }
}
