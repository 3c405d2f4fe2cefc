/*
 * Sends the user ID, password and brand to the "startLogin" call and reports the response to the
 * listener.
 */
package com.cyvafen.model

import com.cyvafen.activity.bean.LoginBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * 登陆界面logic
 */
class LoginModel(dataResultListener: BaseDataResultListener<LoginBean>) : BaseModel<LoginBean>(dataResultListener) {

    fun startLogin(strUserID: String, strUserPWD: String, strBrandName: String, strBrandID: String) {
        val mOnSuccessCallback = object : BaseModel.OnSuccessCallback<LoginBean>() {
            // No result check happens here: any bean that reaches this callback is reported as
            // success and passed on unchanged.
            override operator fun invoke(t: LoginBean) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(t)
            }
        }
        getServerData(arrayOf(strUserID, strUserPWD, strBrandName, strBrandID), "startLogin", mOnSuccessCallback)
    }
}
