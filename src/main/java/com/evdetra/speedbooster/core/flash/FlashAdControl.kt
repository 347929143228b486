/*
 * Shared mutable state for the flash interstitial: the candidate unit ids, the current id and its
 * index, the loaded ad, and a flag that is set while a load is in flight.
 */
package com.evdetra.speedbooster.core.flash

import com.google.android.gms.ads.interstitial.InterstitialAd

object FlashAdControl {
    var flashIsCanShowAd: Boolean = true
    var flashAdList = mutableListOf<String>()
    var flashAdId: String = "ca-app-pub-0000000000000000/0000000000"
    var flashPosition: Int = 0

    //防止重复加载
    var flashRequestLimit = false

    var flashAd: InterstitialAd? = null
}
