/*
 * Supplies the Gloading status view: a GlobalLoadingStatusView is reused when the recycled view is
 * one, else built with the holder's context and retry task.
 */
package com.cyvafen.activity.adapter

import android.view.View

import com.billy.android.loading.Gloading
import com.cyvafen.activity.view.GlobalLoadingStatusView
import com.cyvafen.sys.utlis.AppConstants

class GlobalAdapter : Gloading.Adapter {
    override fun getView(holder: Gloading.Holder, convertView: View?, status: Int): View? {
        var view: GlobalLoadingStatusView? =
            null
        if (convertView != null && convertView is GlobalLoadingStatusView) {
            view =
                convertView
        }
        if (view == null) {
            view =
                GlobalLoadingStatusView(
                    holder.context,
                    holder.retryTask
                )
        }
        view.setStatus(status)
        // The message view is hidden only when the holder's data equals
        // AppConstants.HIDE_LOADING_STATUS_MSG.
        view.setMsgViewVisibility(AppConstants.HIDE_LOADING_STATUS_MSG != holder.data)
        return view
    }
}
