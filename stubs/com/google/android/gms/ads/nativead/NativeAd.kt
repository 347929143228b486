// Stand-in for Google Mobile Ads' NativeAd: a loaded ad whose texts name the unit it came from.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.google.android.gms.ads.AdListener

class NativeAd private constructor(
    val headline: String?,
    val body: String?,
    val callToAction: String?,
    val icon: Image?,
    internal val listener: AdListener
) {
    class Image(val drawable: Drawable?)

    internal companion object {
        fun forUnit(adUnitId: String, listener: AdListener) = NativeAd(
            "Test ad $adUnitId",
            "A native ad from unit $adUnitId",
            "Open",
            Image(GradientDrawable().apply { setColor(0xFF4285F4.toInt()); setSize(96, 96) }),
            listener
        )
    }
}
