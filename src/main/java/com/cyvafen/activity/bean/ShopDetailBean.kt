/*
 * Immutable holder pairing a message and result string with shop content.
 */
package com.cyvafen.activity.bean

import java.io.Serializable

/**
 * Java serialization fails unless ShopDetailContentBean is also Serializable.
 */
data class ShopDetailBean(
        val Message: String,
        val content: ShopDetailContentBean,
        val result: String
) : Serializable
