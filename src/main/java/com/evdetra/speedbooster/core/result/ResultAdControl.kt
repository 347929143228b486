/*
 * Holds shared mutable state for ResultAdUtil: the current unit id, the fallback list and index,
 * the loaded ad and the request flag.
 */
package com.evdetra.speedbooster.core.result

import com.google.android.gms.ads.nativead.NativeAd

object ResultAdControl {
    var resultAdId = "YOUR_RESULT_AD_UNIT_ID"
    var resultIsCanShowAd = true

    var resultRequestLimit = false

    var resultAd: NativeAd? = null

    var resultAdList = mutableListOf<String>()
    var resultPosition = 0
}
