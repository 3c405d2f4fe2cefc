/*
 * Receives a model's results through the BaseDataResultListener setters and publishes them through
 * three MutableLiveData fields: result, error message and query status. Screens observe them
 * through the fields or the matching getters. The setters use postValue, so a model may call them
 * off the main thread. The listener getters read the current value, which does not yet include a
 * value still being posted. onCleared can only unsubscribe the model's subscription if
 * setBaseModel was called first.
 */
package com.cyvafen.viewmodel

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.bralario.retrofit.BaseDataResultListener
import com.cyvafen.model.BaseModel

/**
 * Posts what its model reports to LiveData, which the screens observe.
 */
open class BaseViewModel<T> : ViewModel(), BaseDataResultListener<T>, LifecycleObserver {

    @JvmField
    val baseResultLiveData = MutableLiveData<T>()
    @JvmField
    val errorMsgLiveData = MutableLiveData<String>()
    @JvmField
    val queryStatusLiveData = MutableLiveData<String>()

    private var baseModel: BaseModel<*>? = null

    fun getBaseResultLiveData(): MutableLiveData<T> = baseResultLiveData

    fun getErrorMsgLiveData(): MutableLiveData<String> = errorMsgLiveData

    fun getQueryStatusLiveData(): MutableLiveData<String> = queryStatusLiveData

    fun setBaseModel(baseModel: BaseModel<*>) {
        this.baseModel = baseModel
    }

    override fun getQueryStatus(): String? = queryStatusLiveData.value

    override fun setQueryStatus(queryStatus: String?) {
        queryStatusLiveData.postValue(queryStatus)
    }

    override fun getResultData(): T? = baseResultLiveData.value

    override fun setResultData(resultData: T) {
        baseResultLiveData.postValue(resultData)
    }

    override fun getErrorMsg(): String? = errorMsgLiveData.value

    override fun setErrorMsg(errorMsg: String?) {
        errorMsgLiveData.postValue(errorMsg)
    }

    override fun onCleared() {
        baseModel?.subscription?.unsubscribe()
    }
}
