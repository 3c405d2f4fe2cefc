/*
 * Loads the table map for one shop and brand. The callback turns the result text into a Boolean by
 * comparing it with "True" ignoring case, and delivers data only when vertifyResult accepts it.
 */
package com.cyvafen.model

import android.text.TextUtils
import com.cyvafen.R
import com.cyvafen.activity.bean.ShopMapBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.StringUtils

/**
 * 获取桌台地图信息
 */
class GetTableMapInfoModel(dataResultListener: BaseDataResultListener<ShopMapBean>) : BaseModel<ShopMapBean>(dataResultListener) {

    fun getTableMapInfo(organizationno: String, strBrandName: String, strBrandID: String) {
        val mOnSuccessCallback = object : BaseModel.OnSuccessCallback<ShopMapBean>() {
            override operator fun invoke(shopMapBean: ShopMapBean) {
                // The message handed to vertifyResult is the server Message when non-empty, else
                // the generic network error string; it is built before the check, even when the
                // result is true.
                if (vertifyResult(shopMapBean.result.equals("True", true), if (TextUtils.isEmpty(shopMapBean.Message)) StringUtils.getString(R.string.string_normal_net_error) else shopMapBean.Message)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(shopMapBean)
                }
            }
        }
        getServerData(arrayOf(organizationno, strBrandName, strBrandID), "getTableMapInfo", mOnSuccessCallback)
    }
}
