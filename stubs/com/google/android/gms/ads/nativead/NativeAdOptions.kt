// Stand-in for Google Mobile Ads' NativeAdOptions: default options only.
package com.google.android.gms.ads.nativead

class NativeAdOptions private constructor() {
    class Builder {
        fun build() = NativeAdOptions()
    }
}
