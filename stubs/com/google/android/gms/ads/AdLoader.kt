// Stand-in for Google Mobile Ads' AdLoader: loads one native ad whose texts name its unit.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    private val adUnitId: String,
    private val onNativeAd: (NativeAd) -> Unit,
    private val listener: AdListener
) {
    /**
     * The request is ignored and no server is reached: any AdMob-form unit id gets a local ad,
     * where the SDK fetches one.
     */
    fun loadAd(request: AdRequest) = AdService.onMain {
        val error = AdService.check(adUnitId)
        if (error != null) {
            listener.onAdFailedToLoad(error)
        } else {
            onNativeAd(NativeAd.forUnit(adUnitId, listener))
            listener.onAdLoaded()
        }
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var onNativeAd: (NativeAd) -> Unit = {}
        private var listener: AdListener = object : AdListener() {}

        fun forNativeAd(onNativeAdLoaded: (NativeAd) -> Unit) = apply { onNativeAd = onNativeAdLoaded }
        fun withNativeAdOptions(options: NativeAdOptions) = this
        fun withAdListener(adListener: AdListener) = apply { listener = adListener }
        fun build() = AdLoader(adUnitId, onNativeAd, listener)
    }
}
