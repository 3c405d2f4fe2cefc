/*
 * Requests the sub-brand data with no real arguments and delivers it once vertifyResult accepts
 * the response's Result and Msg.
 */
package com.cyvafen.model

import com.cyvafen.activity.bean.SubBrandBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * 品牌获取
 */
class GetSubBrandModel(dataResultListener: BaseDataResultListener<SubBrandBean>) : BaseModel<SubBrandBean>(dataResultListener) {

    fun getSubBrand() {
        val mOnSuccessCallback = object : BaseModel.OnSuccessCallback<SubBrandBean>() {
            override operator fun invoke(subBrandBean: SubBrandBean) {
                if (vertifyResult(subBrandBean.Result, subBrandBean.Msg)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(subBrandBean)
                }
            }
        }
        // The call takes no inputs, so the array holds only the literal "NO_PARAMS" rather than
        // being empty.
        getServerData(arrayOf("NO_PARAMS"), "getSubbrand", mOnSuccessCallback)
    }
}
