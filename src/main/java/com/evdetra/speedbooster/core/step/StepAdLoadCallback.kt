/*
 * Receives the result of one interstitial load for the step ad slot and updates the shared
 * StepAdControl state. On success it stores the ad and an expiry time, then reports true. On
 * failure it retries with the next ID in stepAdList, using a fresh callback with the same
 * loadCall. When no IDs remain it resets to the first ID and reports false.
 */
package com.evdetra.speedbooster.core.step

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.evdetra.speedbooster.core.AdSharePreferenceUtil

class StepAdLoadCallback(val mContext: Context, val loadCall: (Boolean) -> Unit) :
    InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        StepAdControl.stepAd = ad
        StepAdControl.stepRequestLimit = false
        Log.i("admob:", "step:success")
        // The expiry is the load time plus 3,000,000 ms, which is 50 minutes. The show callback
        // clears it.
        AdSharePreferenceUtil.put(
            "stepAdInvalidTime",
            (System.currentTimeMillis() + 3000000L).toString()
        )
        loadCall.invoke(true)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        // Example: a list [A, B, C] at position 0 that fails on A moves on to B. A failure at
        // position 2 takes the else branch. A list of size 0 or 1 always goes to the else branch.
        if (StepAdControl.stepAdList.size > 1 && StepAdControl.stepPosition < StepAdControl.stepAdList.size - 1) {
            StepAdControl.stepPosition++
            StepAdControl.stepAdId = StepAdControl.stepAdList[StepAdControl.stepPosition]
            StepAdControl.stepRequestLimit = false
            Log.i("admob:", "step:fail one")
            //用下一个广告Id重新请求
            if (StepAdControl.stepAdId.isNotEmpty() && !StepAdControl.stepRequestLimit) {
                Log.i("admob:", "step:load")
                StepAdControl.stepRequestLimit = true
                InterstitialAd.load(
                    mContext,
                    StepAdControl.stepAdId,
                    AdRequest.Builder().build(),
                    StepAdLoadCallback(mContext, loadCall)
                )
            }
        } else {
            StepAdControl.stepAd = null
            StepAdControl.stepRequestLimit = false
            Log.i("admob:", "step:fail many")
            StepAdControl.stepPosition = 0//恢复到第一个
            // An empty list leaves stepAdId as it was.
            StepAdControl.stepAdList.firstOrNull()?.let { StepAdControl.stepAdId = it }
            loadCall.invoke(false)
        }
    }
}
