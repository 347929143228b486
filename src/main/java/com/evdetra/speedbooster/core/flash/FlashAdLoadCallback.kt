/*
 * Handles the result of loading a flash interstitial: it stores the ad in FlashAdControl and
 * reports success or failure through loadCall. When a load fails, it moves to the next id in
 * flashAdList and starts a new load with a fresh callback. It reports false only after the last id
 * has failed.
 */
package com.evdetra.speedbooster.core.flash

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.evdetra.speedbooster.core.AdSharePreferenceUtil

class FlashAdLoadCallback(private val mContext:Context,private val loadCall:(call:Boolean)->Unit):
    InterstitialAdLoadCallback() {
    /**
     * Keeps the ad, clears the in-flight flag, and saves an expiry of now plus 3,000,000 ms as a
     * string before reporting success.
     */
    override fun onAdLoaded(ad: InterstitialAd) {
        FlashAdControl.flashAd = ad
        FlashAdControl.flashRequestLimit = false
        Log.i("admob:", "flash:success")
        AdSharePreferenceUtil.put("flashAdInvalidTime",(System.currentTimeMillis()+3000000).toString())
        loadCall(true)
    }

    /**
     * For example, with three ids and flashPosition 0, the first failure moves to index 1 and the
     * second to index 2. The third failure falls through to the else branch. A list with one id or
     * none goes straight to the else branch.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        if (FlashAdControl.flashAdList.size > 1 && FlashAdControl.flashPosition < FlashAdControl.flashAdList.size - 1) {
            FlashAdControl.flashPosition += 1
            FlashAdControl.flashAdId = FlashAdControl.flashAdList[FlashAdControl.flashPosition]
            FlashAdControl.flashRequestLimit = false
            Log.i("admob:", "flash:fail one")
            //换下一个广告位重新加载
            if (FlashAdControl.flashAdId.isNotEmpty() && !FlashAdControl.flashRequestLimit) {
                Log.i("admob:", "flash:load")
                FlashAdControl.flashRequestLimit = true
                InterstitialAd.load(
                    mContext,
                    FlashAdControl.flashAdId,
                    AdRequest.Builder().build(),
                    FlashAdLoadCallback(mContext, loadCall)
                )
            }
        } else {
            // Resets to index 0 and the first id so the next load round starts over from the top;
            // flashAdId stays unchanged if the list is empty.
            FlashAdControl.flashAd = null
            FlashAdControl.flashRequestLimit = false
            Log.i("admob:", "flash:fail many")
            FlashAdControl.flashPosition = 0
            FlashAdControl.flashAdList.firstOrNull()?.let { FlashAdControl.flashAdId = it }
            loadCall(false)
        }
    }
}
