/*
 * Wraps Gson's converter factory and forwards only response-body conversion to it. Request bodies
 * are left to other factories, because requestBodyConverter is not overridden.
 */
package com.cyvafen.sys.retrofit

import java.lang.reflect.Type

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Reads the server's JSON answers into the beans with Gson.
 */
class MyGsonConverterFactory private constructor() : Converter.Factory() {

    private val gsonConverterFactory = GsonConverterFactory.create()

    companion object {
        fun create(): MyGsonConverterFactory = MyGsonConverterFactory()
    }

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        gsonConverterFactory.responseBodyConverter(type, annotations, retrofit)
}
