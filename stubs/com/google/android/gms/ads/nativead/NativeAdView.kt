// Stand-in for Google Mobile Ads' NativeAdView: a frame whose asset views report taps as ad clicks.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var mediaView: MediaView? = null

    /** A tap on any asset view set so far reports onAdClicked to the ad's loader listener. */
    fun setNativeAd(ad: NativeAd) {
        for (view in listOf(headlineView, bodyView, callToActionView, iconView, mediaView)) {
            view?.setOnClickListener { ad.listener.onAdClicked() }
        }
    }
}
