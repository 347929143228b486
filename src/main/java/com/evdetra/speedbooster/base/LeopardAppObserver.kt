/*
 * Watches every activity's lifecycle to spot returns to the foreground and to refresh ad gating.
 * onActivityStarted and onActivityStopped keep a started-activity count and a rotation flag. When
 * the count rises to one and the stop was not a rotation, the code either clears the cold-start
 * flag in LeopardFlags or opens FlashActivity as a new task. onActivityResumed resets the stored
 * ad counters once a saved deadline passes and sets each placement's can-show flag from
 * AllControl. It also drops cached ads whose saved expiry time is past.
 */
package com.evdetra.speedbooster.base

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.android.gms.internal.ads.LeopardFlags
import com.evdetra.speedbooster.activity.FlashActivity
import com.evdetra.speedbooster.core.AdSharePreferenceUtil
import com.evdetra.speedbooster.core.AllControl
import com.evdetra.speedbooster.core.flash.FlashAdControl
import com.evdetra.speedbooster.core.main.MainAdControl
import com.evdetra.speedbooster.core.result.ResultAdControl
import com.evdetra.speedbooster.core.step.StepAdControl

class LeopardAppObserver :Application.ActivityLifecycleCallbacks{

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
        // startedNum counts started-but-not-stopped activities, so a move from 0 to 1 means the app
        // has just come back to the foreground, unless the last stop was a rotation's recreation.
        startedNum++
        if(startedNum == 1 && !isChangingConfig){
            // The first foregrounding after a cold start only clears the flag. Later returns
            // reopen FlashActivity unless hotStartControl or LeopardFlags.isClickVpnBtn is set.
            if(LeopardFlags.leopardColdStart){
                //冷启动
                LeopardFlags.leopardColdStart = false
            }else{
                //热启动
                if(!LeopardApplication.hotStartControl && !LeopardFlags.isClickVpnBtn){
                    val flashIntent = Intent(activity, FlashActivity::class.java)
                    flashIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(flashIntent)
                }
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
        // Saved before the decrement so the next onActivityStarted can tell a rotation from a real
        // return. For example, rotating a single screen moves startedNum from 1 to 0 and back to 1
        // with isChangingConfig true, so no splash is shown.
        isChangingConfig = activity.isChangingConfigurations
        startedNum--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Stored as a string of epoch milliseconds. A missing key yields an empty string, which
        // skips the reset below.
        val adShowControlTime = if(AdSharePreferenceUtil.seek("adShowControlTime")){
            AdSharePreferenceUtil.adSpManager.getString("adShowControlTime","") as String
        }else{
            ""
        }
        if(adShowControlTime.isNotEmpty() && System.currentTimeMillis() >= adShowControlTime.toLong()){
            // Once the deadline is reached, the deadline is cleared and every total and
            // per-placement show and click counter is zeroed, starting a new counting period. The
            // empty value means no further reset happens until a new deadline is stored.
            AdSharePreferenceUtil.put("adShowControlTime","")
            AdSharePreferenceUtil.put("allAdShowNum",0)
            AdSharePreferenceUtil.put("allAdClickNum",0)
            AdSharePreferenceUtil.put("flashAdShowNum",0)
            AdSharePreferenceUtil.put("flashAdClickNum",0)
            AdSharePreferenceUtil.put("mainAdShowNum",0)
            AdSharePreferenceUtil.put("mainAdClickNum",0)
            AdSharePreferenceUtil.put("stepAdShowNum",0)
            AdSharePreferenceUtil.put("stepAdClickNum",0)
            AdSharePreferenceUtil.put("resultAdShowNum",0)
            AdSharePreferenceUtil.put("resultAdClickNum",0)
        }
        // Each placement flag is first set true and turned off only if its own AllControl check
        // fails. If the global check fails, all four are turned off. The flags are recomputed on
        // every resume, so a limit lifted by the reset above takes effect at once.
        if(AllControl.isShowAd()){
            FlashAdControl.flashIsCanShowAd = true
            MainAdControl.mainIsCanShowAd = true
            StepAdControl.stepIsCanShowAd = true
            ResultAdControl.resultIsCanShowAd = true
            if(!AllControl.isCanShowFlashAd()){
                FlashAdControl.flashIsCanShowAd = false
                Log.i("admob:","flash:limit")
            }
            if(!AllControl.isCanShowMainAd()){
                MainAdControl.mainIsCanShowAd = false
                Log.i("admob:","main:limit")
            }
            if(!AllControl.isCanShowStepAd()){
                StepAdControl.stepIsCanShowAd = false
                Log.i("admob:","step:limit")
            }
            if(!AllControl.isCanShowResultAd()){
                ResultAdControl.resultIsCanShowAd = false
                Log.i("admob:","result:limit")
            }
        }else{
            Log.i("admob:","all:limit")
            FlashAdControl.flashIsCanShowAd = false
            MainAdControl.mainIsCanShowAd = false
            StepAdControl.stepIsCanShowAd = false
            ResultAdControl.resultIsCanShowAd = false
        }
        // The same expiry test is used for each of the four cached ads: the ad is nulled only when
        // the stored time is strictly earlier than now. For example, an expiry of 1000 with now at
        // 1001 drops the ad, while now at 1000 keeps it.
        val flashAdInvalidTime = if(AdSharePreferenceUtil.seek("flashAdInvalidTime")){
            AdSharePreferenceUtil.adSpManager.getString("flashAdInvalidTime","") as String
        }else{
            ""
        }
        if(flashAdInvalidTime.isNotEmpty() && flashAdInvalidTime.toLong() < System.currentTimeMillis()){
            FlashAdControl.flashAd = null
        }
        val mainAdInvalidTime = if(AdSharePreferenceUtil.seek("mainAdInvalidTime")){
            AdSharePreferenceUtil.adSpManager.getString("mainAdInvalidTime","") as String
        }else{
            ""
        }
        if(mainAdInvalidTime.isNotEmpty() && mainAdInvalidTime.toLong() < System.currentTimeMillis()){
            MainAdControl.mainAd = null
        }
        val stepAdInvalidTime = if(AdSharePreferenceUtil.seek("stepAdInvalidTime")){
            AdSharePreferenceUtil.adSpManager.getString("stepAdInvalidTime","") as String
        }else{
            ""
        }
        if(stepAdInvalidTime.isNotEmpty() && stepAdInvalidTime.toLong() < System.currentTimeMillis()){
            StepAdControl.stepAd = null
        }
        val resultAdInvalidTime = if(AdSharePreferenceUtil.seek("resultAdInvalidTime")){
            AdSharePreferenceUtil.adSpManager.getString("resultAdInvalidTime","") as String
        }else{
            ""
        }
        if(resultAdInvalidTime.isNotEmpty() && resultAdInvalidTime.toLong() < System.currentTimeMillis()){
            ResultAdControl.resultAd = null
        }

    }

    /**
     * Starts at zero, so the first started activity brings it to one. The count spans all
     * activities because one registered instance receives every callback.
     */
    var startedNum = 0
    private var isChangingConfig = false
}
