/*
 * Shared ViewModel of LiveData flags and strings that screens use to signal each other, reached
 * through one lazily created instance.
 */
package com.evdetra.speedbooster.util

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CommunicationUtil: ViewModel() {

    companion object {
        /**
         * Built directly, not through a ViewModelProvider, so no screen's lifecycle owns or clears
         * it.
         */
        val communicationManager by lazy {
            CommunicationUtil()
        }
    }
    //首页显示
    var mainShowBus = MutableLiveData<Boolean>(false)
    //首页点击
    var mainClickBus = MutableLiveData<Boolean>(false)
    //连接成功展示
    var resultShowBus = MutableLiveData<Boolean>(false)
    //连接失败展示
    var resultNotShowBus = MutableLiveData<Boolean>(false)
    //连接展示点击
    var resultClickBus = MutableLiveData<Boolean>(false)

    /**
     * Both start as empty strings, which active observers receive first.
     */
    var downBus = MutableLiveData<String>("")
    var upBus = MutableLiveData<String>("")

    var disConnectedTimeClickBus = MutableLiveData<Boolean>(false)

}
