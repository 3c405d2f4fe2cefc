/*
 * Constructs a LoginModel with this view model and registers it via setBaseModel. startLogin
 * passes its user ID, password and brand strings to the model unchanged.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.LoginBean
import com.cyvafen.model.LoginModel

class LoginViewModel: BaseViewModel<LoginBean>() {
    var loginModel: LoginModel
    init {
        loginModel = LoginModel(this)
        setBaseModel(loginModel)
    }
    fun startLogin(strUserID:String, strUserPWD:String, strBrandName:String, strBrandID: String){
        loginModel.startLogin(strUserID, strUserPWD,  strBrandName, strBrandID)
    }
}
