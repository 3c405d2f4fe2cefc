/*
 * Immutable holder pairing one SingleShopAnalysisBeanContent with Message and result strings.
 */
package com.cyvafen.activity.bean

data class SingleShopAnalysisBean(   val Message:String, val content:SingleShopAnalysisBeanContent,
                                     val result:String) {
}
