/*
 * Handles the full-screen events of the flash interstitial. When the ad shows, the cached ad and
 * its expiry are cleared, hotStartControl is set, the one-day window start is stamped once, and
 * the show is counted. A click counts toward the flash and global click caps. Dismissal and show
 * failure both run showAdCall so the caller can continue its flow.
 */
package com.evdetra.speedbooster.core.flash

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.evdetra.speedbooster.base.LeopardApplication
import com.evdetra.speedbooster.core.AdSharePreferenceUtil
import com.evdetra.speedbooster.core.AllControl

class FlashAdShowCallback(private val showAdCall:()->Unit): FullScreenContentCallback() {
    override fun onAdClicked() {
        Log.i("admob:", "flash:click")
        // A click is counted only while both caps still allow it; the global click total is
        // incremented before flashAdClickNum.
        if (AllControl.isShowAd()&& AllControl.isCanShowFlashAd()) {
            AllControl.addAllClickAdNum()
            AdSharePreferenceUtil.put(
                "flashAdClickNum",
                if (AdSharePreferenceUtil.seek("flashAdClickNum")) {
                    AdSharePreferenceUtil.adSpManager.getInt("flashAdClickNum", 0)
                } else {
                    0
                } + 1
            )
            Log.i(
                "admob:",
                "flashInsert:click ${
                    if (AdSharePreferenceUtil.seek("flashAdClickNum")) {
                        AdSharePreferenceUtil.adSpManager.getInt("flashAdClickNum", 0)
                    } else {
                        0
                    }
                }"
            )
        }
    }

    override fun onAdDismissedFullScreenContent() {
        // hotStartControl is set to true when the ad shows and cleared here when it is dismissed.
        LeopardApplication.hotStartControl = false
        showAdCall()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Log.i("admob:", "flash:onAdFailedToShowFullScreenContent")
        // The ad is dropped after a failed show, so a new one has to be loaded before the next
        // attempt.
        FlashAdControl.flashAd = null
        showAdCall()

    }

    override fun onAdShowedFullScreenContent() {
        Log.i("admob:", "flash:show")
        // An interstitial is shown once, so the reference is dropped as soon as it appears, and
        // the stored expiry is blanked.
        FlashAdControl.flashAd = null
        LeopardApplication.hotStartControl = true
        AdSharePreferenceUtil.put("flashAdInvalidTime","")
        //首次展示时记录一天后的时间
        var adShowControlTime = if (AdSharePreferenceUtil.seek("adShowControlTime")) {
            AdSharePreferenceUtil.adSpManager.getString("adShowControlTime", "") as String
        } else {
            ""
        }
        if (adShowControlTime == "") {
            AdSharePreferenceUtil.put("adShowControlTime",(System.currentTimeMillis()+86400000).toString())
        }
        // Uses the same cap check and increment order as onAdClicked, applied to flashAdShowNum.
        if (AllControl.isShowAd()&& AllControl.isCanShowFlashAd()) {
            AllControl.addAllShowAdNum()
            AdSharePreferenceUtil.put(
                "flashAdShowNum",
                if (AdSharePreferenceUtil.seek("flashAdShowNum")) {
                    AdSharePreferenceUtil.adSpManager.getInt("flashAdShowNum", 0)
                } else {
                    0
                } + 1
            )
            Log.i(
                "admob:",
                "flashInsert:show ${
                    if (AdSharePreferenceUtil.seek("flashAdShowNum")) {
                        AdSharePreferenceUtil.adSpManager.getInt("flashAdShowNum", 0)
                    } else {
                        0
                    }
                }"
            )
        }
    }

    override fun onAdImpression() {

    }
}
