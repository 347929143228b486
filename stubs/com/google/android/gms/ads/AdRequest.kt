// Stand-in for Google Mobile Ads' AdRequest: a plain request with no targeting.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
