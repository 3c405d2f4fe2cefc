/*
 * Creates a FoodRankModel tied to this view model and registers it as the base model. getFoodRank
 * passes its five strings to it unchanged and in the same order.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.FoodRankingBean
import com.cyvafen.model.FoodRankModel

class FoodRankViewModel: BaseViewModel<List<FoodRankingBean>>() {
    var foodRankModel: FoodRankModel
    init {
        foodRankModel = FoodRankModel(this)
        setBaseModel(foodRankModel)
    }
    fun getFoodRank(strFormDate:String, strEndDate:String, strShop:String, strBrandName:String, strBrandID:String){
        foodRankModel.getFoodRank(strFormDate, strEndDate, strShop, strBrandName, strBrandID)
    }

}
