/*
 * Serializable holder for one dish line, with price, quantity and money starting at zero.
 */
package com.cyvafen.activity.bean

import java.io.Serializable

/**
 * 类说明：菜肴点餐详情
 *
 */
class AccountDetailsModel : Serializable {
     val DishName: String=""
     /**
      * Private setters mean other classes can read these numbers but never change them.
      */
     var DishPrice = 0.0
         private set
     var DishQuantity = 0.0
         private set
     var Money = 0.0
         private set
}
