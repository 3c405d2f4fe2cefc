/*
 * Builds a GetAppVersionModel bound to this view model at construction. getAppVersion hands its
 * card number and platform strings straight to that model.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.SelectVersionBean
import com.cyvafen.model.GetAppVersionModel

class GetAppVersionViewModel: BaseViewModel<SelectVersionBean>() {
    var getAppVersionModel: GetAppVersionModel
    init {
        getAppVersionModel = GetAppVersionModel(this)
        setBaseModel(getAppVersionModel)
    }
    fun getAppVersion(strMemberCardNo:String, strPlatform:String){
        getAppVersionModel.getAppVersion(strMemberCardNo, strPlatform)
    }
}
