// Stand-in for Google Mobile Ads' InterstitialAd: loads by unit id, shows once in a full-screen dialog.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdService
import com.google.android.gms.ads.FullScreenContentCallback

class InterstitialAd private constructor(private val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var shown = false

    /** The ad fills a full-screen dialog: a tap on it is a click, "Close" or Back dismisses it. */
    fun show(activity: Activity) {
        if (shown) {
            AdService.onMain {
                fullScreenContentCallback?.onAdFailedToShowFullScreenContent(
                    AdError(1, "The ad has already been shown.")
                )
            }
            return
        }
        shown = true
        // Unlike the SDK, which opens its own full-screen activity with served content, this stub
        // shows a local dialog holding a text label.
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val ad = TextView(activity).apply {
            text = "Test interstitial\n$adUnitId"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(0xFF4285F4.toInt())
            setOnClickListener { fullScreenContentCallback?.onAdClicked() }
        }
        val close = TextView(activity).apply {
            text = "Close"
            setTextColor(Color.WHITE)
            setPadding(32, 32, 32, 32)
            setOnClickListener { dialog.dismiss() }
        }
        dialog.setContentView(FrameLayout(activity).apply {
            addView(ad, FrameLayout.LayoutParams(-1, -1))
            addView(close, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        })
        dialog.setOnDismissListener { fullScreenContentCallback?.onAdDismissedFullScreenContent() }
        dialog.show()
        AdService.onMain {
            fullScreenContentCallback?.onAdShowedFullScreenContent()
            fullScreenContentCallback?.onAdImpression()
        }
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            AdService.onMain {
                val error = AdService.check(adUnitId)
                if (error != null) callback.onAdFailedToLoad(error) else callback.onAdLoaded(InterstitialAd(adUnitId))
            }
    }
}
