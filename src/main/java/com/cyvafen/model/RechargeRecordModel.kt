package com.cyvafen.model

import com.cyvafen.activity.bean.RechargeRecordBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * Desc   :   充值记录
 */
class RechargeRecordModel(dataResultListener: BaseDataResultListener<RechargeRecordBean>)
    :BaseModel<RechargeRecordBean>(dataResultListener){

    fun getRechargeRecord(strFormDate: String, strEndDate: String, strBrandName: String, strBrandID: String) {
        getServerData(arrayOf(strFormDate, strEndDate, strBrandName, strBrandID), "getRechargeRecord", object : OnSuccessCallback<RechargeRecordBean>(){
            override fun invoke(rechargeBean: RechargeRecordBean) {
                // Success depends only on topuplist having entries; no result flag or message is
                // checked, so a null or empty list always reports empty. Its data is posted too, so
                // the total shows its sum rather than the previous period's.
                if ((rechargeBean.topuplist == null) || (rechargeBean.topuplist.size == 0)) {
                    dataResultListener.queryStatus =
                            "QUERYSTATUSEMPTY"
                    dataResultListener.resultData=rechargeBean
                } else {
                    dataResultListener.queryStatus =
                            "QUERYSTATUSSUCCESS"
                    dataResultListener.resultData=rechargeBean
                }
            }
        })
    }

}
