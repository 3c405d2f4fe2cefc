/*
 * Immutable data class with six String properties and two Double coordinates; equality compares
 * all eight.
 */
package com.cyvafen.activity.bean

data class TableState(
    val ConsumeMoney: String,
    val DXCoordinate: Double,
    val DYCoordinate: Double,
    val IsSpecialTable: String,
    val TableNO: String,
    val TableName: String,
    val TableStatus: String,
    val TableType: String
)
