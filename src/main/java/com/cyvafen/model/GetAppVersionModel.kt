/*
 * Asks for version information for a member card number and platform, sending the request through
 * getTdlServerData rather than the getServerData used by the other models here.
 */
package com.cyvafen.model

import com.cyvafen.activity.bean.SelectVersionBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * 获取版本信息
 */
class GetAppVersionModel(dataResultListener: BaseDataResultListener<SelectVersionBean>) : BaseModel<SelectVersionBean>(dataResultListener) {

    fun getAppVersion(strMemberCardNo: String, strPlatform: String) {
        val mOnSuccessCallback = object : BaseModel.OnSuccessCallback<SelectVersionBean>() {
            override operator fun invoke(selectVersionBean: SelectVersionBean) {
                // Status and data are set only when vertifyResult accepts Result and ErrorInfo;
                // otherwise this callback sets nothing itself.
                if (vertifyResult(selectVersionBean.Result, selectVersionBean.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(selectVersionBean)
                }
            }
        }
        getTdlServerData(arrayOf(strMemberCardNo, strPlatform), "getSelectVersion", mOnSuccessCallback)
    }
}
