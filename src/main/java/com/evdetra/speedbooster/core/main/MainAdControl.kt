/*
 * Holds shared mutable state that MainAdUtil reads and writes: the current unit id, the fallback
 * list with its index, the loaded ad and the request flag.
 */
package com.evdetra.speedbooster.core.main

import com.google.android.gms.ads.nativead.NativeAd

object MainAdControl {
    var mainAdId = "YOUR_MAIN_AD_UNIT_ID"
    var mainIsCanShowAd = true

    var mainRequestLimit = false
    var mainAd: NativeAd? = null

    var mainAdList = mutableListOf<String>()
    var mainPosition = 0
}
