/*
 * Gives fragments ready-made observers for a view model's error text and query status: errors are
 * logged and shown as a toast, and status strings open or close the host activity's progress
 * dialog.
 */
package com.cyvafen.base

import android.arch.lifecycle.Observer
import android.support.v4.app.Fragment
import android.view.View

import com.cyvafen.sys.utlis.LogUtils
import com.cyvafen.sys.utlis.T

/**
 * The fragments' twin of KotlinBaseActivity's error and status observers; the progress dialog is
 * the host activity's.
 */
open class KotlinBaseFragment : Fragment() {

    @JvmField
    val errorMsgObserver = Observer<String> {
        LogUtils.d("KotlinBaseFragment", "error:" + it)
        if (it != null) {
            // Throws if the fragment is detached when an error arrives.
            T.showShort(context!!, it)
        }
    }

    @JvmField
    val queryStatusObserver = Observer<String> {
        val baseActivity = activity as? KotlinBaseActivity
        // "QUERYSTATUSEMPTY" and any other value leave the dialog as it is; a host that is not a
        // KotlinBaseActivity ignores every status.
        when (it) {
            "QUERYSTATUSLOADING" -> baseActivity?.showProgress(baseActivity)
            "QUERYSTATUSSUCCESS" -> baseActivity?.hideProgress()
            "QUERYSTATUSFAILED" -> baseActivity?.hideProgress()
        }
    }

    fun requireView(): View = view!!

    fun getErrorMsgObserver(): Observer<String> = errorMsgObserver

    fun getQueryStatusObserver(): Observer<String> = queryStatusObserver
}
