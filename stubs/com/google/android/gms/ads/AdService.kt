// Stand-in for Google Mobile Ads' ad server: answers on the main thread, fills AdMob-form unit ids.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

internal object AdService {
    private val unitId = Regex("ca-app-pub-\\d+/\\d+")

    fun onMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post { block() }
    }

    /** Null when [adUnitId] has AdMob's form, else the error its load reports. */
    fun check(adUnitId: String): LoadAdError? =
        if (unitId.matches(adUnitId)) null else LoadAdError(1, "Invalid ad unit id: $adUnitId")
}
