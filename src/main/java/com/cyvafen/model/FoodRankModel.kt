/*
 * Requests a dish sales ranking for a date range, shop and brand through getServerData, passing
 * five strings in the order given and the call name "getFoodRank". The callback turns an empty
 * list into the empty status with no data, and a non-empty one into the success status followed by
 * the list.
 */
package com.cyvafen.model

import com.cyvafen.activity.bean.FoodRankingBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * 菜品销售排行
 */
class FoodRankModel(dataResultListener: BaseDataResultListener<List<FoodRankingBean>>) : BaseModel<List<FoodRankingBean>>(dataResultListener) {

    fun getFoodRank(strFormDate: String, strEndDate: String, strShop: String, strBrandName: String, strBrandID: String) {
        val mOnSuccessCallback = object : BaseModel.OnSuccessCallback<List<FoodRankingBean>>() {
            override operator fun invoke(foodRankBeans: List<FoodRankingBean>) {
                if (foodRankBeans.isEmpty()) {
                    dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                } else {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(foodRankBeans)
                }
            }
        }
        getServerData(arrayOf(strFormDate, strEndDate, strShop, strBrandName, strBrandID), "getFoodRank", mOnSuccessCallback)
    }
}
