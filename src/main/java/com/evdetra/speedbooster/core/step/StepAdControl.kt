/*
 * Process-wide shared state for the step interstitial: loaded ad, in-flight flag, ad ID list,
 * current index and active ID, used by the load and show callbacks.
 */
package com.evdetra.speedbooster.core.step

import com.google.android.gms.ads.interstitial.InterstitialAd

object StepAdControl {
    var stepIsCanShowAd: Boolean = true //广告是否需要弹出
    var stepRequestLimit: Boolean = false //广告是否正在请求
    var stepAd: InterstitialAd? = null // 广告对象
    var stepAdList: MutableList<String> = mutableListOf()//广告列表
    var stepPosition: Int = 0//广告位置
    var stepAdId = "ca-app-pub-0000000000000000/0000000000"//广告Id
}
