/*
 * Creates one shared OkHttpClient and hands out RetrofitService proxies built on it for two base
 * URLs. init() must run before either getter, because both pass the client field straight to
 * Retrofit. Each getter call builds a new Retrofit instance with the same Gson converter and
 * RxJava call adapter, so every endpoint returns an Observable.
 */
package com.bralario.retrofit

import com.github.mikephil.charting.utils.LogUtils
import com.cyvafen.activity.MyApp
import com.cyvafen.sys.retrofit.MyGsonConverterFactory
import com.cyvafen.sys.utlis.AppConstants
import com.cyvafen.sys.utlis.Common

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

class GetRetrofitService{

    companion object {

        /**
         * Stays null until init() runs. Calling init() again replaces it, and services created
         * earlier keep the old client.
         */
        var client:OkHttpClient?=null

        fun init(){
            val loggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                // Masks the value after strUserPWD= or strVerifyPass= up to the next & or
                // whitespace, e.g. "strUserPWD=abc&x=1" is logged as "strUserPWD=***&x=1".
                override fun log(message: String) {
                    //日志中隐藏密码类参数的值
                    LogUtils.i("RetrofitLog", "retrofitBack = " + message.replace(Regex("(strUserPWD|strVerifyPass)=[^&\\s]*"), "\$1=***"))
                }
            })
            // BODY logs the URL and full bodies, so both query strings and form bodies pass
            // through the masking above.
            loggingInterceptor.level  =  HttpLoggingInterceptor.Level.BODY
            client = OkHttpClient.Builder().addInterceptor(loggingInterceptor)
                .connectTimeout(AppConstants.TIMEOUT, TimeUnit.SECONDS)//连接超时时间设置
                .writeTimeout(AppConstants.TIMEOUT, TimeUnit.SECONDS)//设置写数据超时时间
                .readTimeout(AppConstants.TIMEOUT, TimeUnit.SECONDS)//设置读数据超时时间
                .build()
        }

        fun getRetrofitService(): RetrofitService {
            return Retrofit.Builder().addConverterFactory(MyGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .baseUrl(MyApp.URLRETROFIT)
                .build()
                .create(RetrofitService::class.java)
        }

        fun getTdlretrofitService(): RetrofitService {
            LogUtils.d("getretrofitservice:", Common.TDLURLRETROFIT)
            return Retrofit.Builder().addConverterFactory(MyGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .baseUrl(Common.TDLURLRETROFIT)
                .build()
                .create(RetrofitService::class.java)
        }

    }

}
