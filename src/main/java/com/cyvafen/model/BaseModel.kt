package com.cyvafen.model

import com.bralario.retrofit.BaseDataResultListener
import com.bralario.retrofit.CommonParams
import com.bralario.retrofit.GetRetrofitService
import com.bralario.retrofit.RetrofitService
import com.bralario.util.StringUtils
import com.cyvafen.R

import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers

/**
 * Sends one RetrofitService call by its method name, with the common parameters first, off the
 * main thread, and reports to the listener.
 */
abstract class BaseModel<T>(val dataResultListener: BaseDataResultListener<T>) {

    var subscription: Subscription? = null

    abstract class OnSuccessCallback<T> {
        abstract operator fun invoke(t: T)
    }

    fun getServerData(params: Array<String>, methodName: String, callback: OnSuccessCallback<T>) {
        request({ GetRetrofitService.getRetrofitService() }, params, methodName, callback)
    }

    /**
     * The same as getServerData, on the version-check address.
     */
    fun getTdlServerData(params: Array<String>, methodName: String, callback: OnSuccessCallback<T>) {
        request({ GetRetrofitService.getTdlretrofitService() }, params, methodName, callback)
    }

    private fun request(service: () -> RetrofitService, params: Array<String>, methodName: String, callback: OnSuccessCallback<T>) {
        dataResultListener.setQueryStatus("QUERYSTATUSLOADING")
        // "NO_PARAMS" stands for a call that takes only the common parameters.
        val args: List<String> = CommonParams.getCommonParamsList() + params.filter { it != "NO_PARAMS" }
        subscription = Observable.defer {
            val method = RetrofitService::class.java.methods.first { it.name == methodName }
            @Suppress("UNCHECKED_CAST")
            method.invoke(service(), *args.toTypedArray()) as Observable<T>
        }.subscribeOn(Schedulers.io())
            .subscribe({ callback(it) }, {
                dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                dataResultListener.setErrorMsg(StringUtils.getString(R.string.string_normal_net_error))
            })
    }

    /**
     * Passes true on; otherwise the request fails with msg.
     */
    fun vertifyResult(result: Boolean, msg: String?): Boolean {
        if (!result) {
            dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
            dataResultListener.setErrorMsg(msg)
        }
        return result
    }
}
