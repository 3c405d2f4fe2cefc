/*
 * Holds one dish name and its count, both stored as strings.
 */
package com.cyvafen.activity.bean

/**
 * 美食排行
 */
class FoodRankingBean {
    var  DishName:String=""
    var  DishNum:String=""

}
