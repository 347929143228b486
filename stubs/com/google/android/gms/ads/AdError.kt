// Stand-in for Google Mobile Ads' AdError: an error code and its message.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String) {
    override fun toString() = "AdError(code=$code, message=$message)"
}
