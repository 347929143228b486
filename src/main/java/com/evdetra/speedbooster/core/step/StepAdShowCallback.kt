/*
 * Reacts to the full-screen events of the step interstitial. Both dismissal and a failure to show
 * call showAdCall, so the caller continues either way. When the ad appears, the shared ad and its
 * stored expiry are cleared so the same object is not shown again. Show and click counts are kept
 * in preferences only while both AllControl checks pass.
 */
package com.evdetra.speedbooster.core.step

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.evdetra.speedbooster.core.AdSharePreferenceUtil
import com.evdetra.speedbooster.core.AllControl

class StepAdShowCallback(val showAdCall: () -> Unit) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        showAdCall.invoke()
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        Log.i("admob:", "step:onAdFailedToShowFullScreenContent")
        showAdCall.invoke()
    }

    override fun onAdShowedFullScreenContent() {
        Log.i("admob:", "step:show")
        StepAdControl.stepAd = null//先清空对象
        AdSharePreferenceUtil.put("stepAdInvalidTime", "")//清空时间
        if (AllControl.isShowAd() && AllControl.isCanShowStepAd()) {
            AllControl.addAllShowAdNum()
            // A missing key counts from 0, so the first show stores 1, and a stored 4 becomes 5.
            var stepAdShowNum =
                if (AdSharePreferenceUtil.seek("stepAdShowNum")) AdSharePreferenceUtil.adSpManager.getInt(
                    "stepAdShowNum",
                    0
                ) else 0
            stepAdShowNum++
            AdSharePreferenceUtil.put("stepAdShowNum", stepAdShowNum)
            Log.i(
                "admob:",
                "stepInsert:>show ${if (AdSharePreferenceUtil.seek("stepAdShowNum")) AdSharePreferenceUtil.adSpManager.getInt(
                    "stepAdShowNum",
                    0
                ) else 0}"
            )
        }
    }

    override fun onAdImpression() {
    }

    override fun onAdClicked() {
        Log.i("admob:", "step:click")
        // Same counting rule as for shows, kept under stepAdClickNum alongside the global click
        // count.
        if (AllControl.isShowAd() && AllControl.isCanShowStepAd()) {
            AllControl.addAllClickAdNum()
            var stepAdClickNum =
                if (AdSharePreferenceUtil.seek("stepAdClickNum")) AdSharePreferenceUtil.adSpManager.getInt(
                    "stepAdClickNum",
                    0
                ) else 0
            stepAdClickNum++
            AdSharePreferenceUtil.put("stepAdClickNum", stepAdClickNum)
            Log.i(
                "admob:",
                "stepInsert:click ${if (AdSharePreferenceUtil.seek("stepAdClickNum")) AdSharePreferenceUtil.adSpManager.getInt(
                    "stepAdClickNum",
                    0
                ) else 0}"
            )
        }
    }
}
