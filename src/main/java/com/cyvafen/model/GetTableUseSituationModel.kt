/*
 * Queries how one table, given by table number within an organization and brand, is being used,
 * and maps the response to a success status with data or a failure status with a message.
 */
package com.cyvafen.model

import android.text.TextUtils
import com.cyvafen.R
import com.cyvafen.activity.bean.TableUseSituationBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.StringUtils

/**
 * 获取桌台使用情况
 */
class GetTableUseSituationModel(dataResultListener: BaseDataResultListener<TableUseSituationBean>) : BaseModel<TableUseSituationBean>(dataResultListener) {

    fun getTableUseSituation(organizationno: String, strTableNo: String, strBrandName: String, strBrandID: String) {
        val mOnSuccessCallback = object : BaseModel.OnSuccessCallback<TableUseSituationBean>() {
            override operator fun invoke(t: TableUseSituationBean) {
                // The result is uppercased and then must equal the resource string exactly; for
                // example a result of "true" passes only if the resource reads "TRUE".
                if (t.result.toUpperCase() == StringUtils.getString(R.string.string_true_uppercase)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                } else {
                    dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                    // Failure falls back to the generic network error text when Message is null or
                    // empty.
                    dataResultListener.setErrorMsg(if (TextUtils.isEmpty(t.Message)) StringUtils.getString(R.string.string_normal_net_error) else t.Message)
                }
            }

        }
        getServerData(arrayOf(organizationno, strTableNo, strBrandName, strBrandID), "getTableUseSituation", mOnSuccessCallback)
    }
}
