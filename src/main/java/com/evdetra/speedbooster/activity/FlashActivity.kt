/*
 * Runs the splash screen: a four-circle animation plays on the launcher view while a coroutine
 * loop fills a progress bar. At 100 the screen either shows a shared interstitial ad or goes
 * straight to MainActivity. The loop reads state shared with FlashAdControl (its switch and its
 * stored ad) and with onResume, whose load callback sets isResponseRequest; that flag and whether
 * an ad is stored decide how fast the bar moves and what happens at 100. onResume also preloads
 * the interstitial and the main screen's native ad. onRestart resets the bar and starts the loop
 * again.
 */
package com.evdetra.speedbooster.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.evdetra.speedbooster.R
import com.evdetra.speedbooster.base.BaseActivity
import com.evdetra.speedbooster.core.flash.FlashAdControl
import com.evdetra.speedbooster.core.flash.FlashAdLoadCallback
import com.evdetra.speedbooster.core.flash.FlashAdShowCallback
import com.evdetra.speedbooster.core.main.MainAdControl
import com.evdetra.speedbooster.core.main.MainAdUtil
import com.evdetra.speedbooster.databinding.ActivityFlashBinding
import com.evdetra.speedbooster.leopardView.flash.LauncherView
import com.evdetra.speedbooster.util.CommunicationUtil
import com.evdetra.speedbooster.util.FunctionUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.Serializable

class FlashActivity : BaseActivity<ActivityFlashBinding>() {

    /**
     * Bar value in percent, clamped to 100; reaching 100 tells the loop to stop and leave.
     */
    private var leopardProgress = 0//进度条
    /**
     * Condition of the while loop in flash; set false at 100 and in onDestroy, and back to true in
     * onRestart.
     */
    private var scopeSwitch = true//协程是否继续执行

    /**
     * Kept because the loop runs in its own CoroutineScope rather than lifecycleScope, so nothing
     * cancels it automatically; onRestart and onDestroy cancel it through this reference.
     */
    private var flashJob: Job? = null

    override fun leopardLayoutId(): Int {
        return R.layout.activity_flash
    }

    /**
     * Consumes every back key event, down and up, before default handling, so the user cannot back
     * out of the splash; other keys pass through.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        event?.let {
            when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }


    override fun leopardInit() {
        // The fetch is started without waiting on its result, and flash starts at once.
        val remoteConfig = Firebase.remoteConfig
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { }

        flash()
    }

    private fun flash() {
        // Dispatchers.Main is required because the body touches views and the binding directly.
        flashJob = CoroutineScope(Dispatchers.Main).launch {
            delay(100)
            //启动屏动画效果
            with(leopardBinding.launcherView) {
                // Cleared first so a second run from onRestart does not stack another four circles
                // on the old ones.
                removeAllViews()
                // One params instance is shared by all four circles, so each starts centered with
                // the same dp80 bottom margin before its path moves it.
                val relativeLayoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                relativeLayoutParams.setMargins(0, 0, 0, dp80)
                purple = ImageView(context)
                purple.layoutParams = relativeLayoutParams
                purple.setImageResource(R.drawable.shape_circle_purple)
                addView(purple)
                yellow = ImageView(context)
                yellow.layoutParams = relativeLayoutParams
                yellow.setImageResource(R.drawable.shape_circle_yellow)
                addView(yellow)
                blue = ImageView(context)
                blue.layoutParams = relativeLayoutParams
                blue.setImageResource(R.drawable.shape_circle_blue)
                addView(blue)
                red = ImageView(context)
                red.layoutParams = relativeLayoutParams
                red.setImageResource(R.drawable.shape_circle_red)
                addView(red)
                // First phase: each circle gets its path1 animation, then all four are started
                // back to back.
                setAnimation(red, redPath1)
                setAnimation(purple, purplePath1)
                setAnimation(yellow, yellowPath1)
                setAnimation(blue, bluePath1)
                redAll.start()
                yellowAll.start()
                purpleAll.start()
                blueAll.start()
                // The second phase runs 2400 ms later through a Handler on the main looper,
                // because this coroutine runs on the main thread; it is not tied to flashJob, so
                // cancelling the job does not stop it.
                Handler().postDelayed(this@FlashActivity.LauncherViewTask(this), 2400)
            }
            // Each pass advances the bar by one step and re-reads the ad state, so an ad that
            // finishes loading midway switches the loop from waitForFlashAd to
            // advanceProgress(true) on the next pass.
            while (scopeSwitch) {
                if (FlashAdControl.flashIsCanShowAd) {//广告开关打开
                    if (FlashAdControl.flashAd != null) {//广告加载成功，按照流程走，并展示广告
                        advanceProgress(true)
                    } else {
                        waitForFlashAd()
                    }
                } else {//广告开关关闭，走进度条，走完进度条切换Activity
                    advanceProgress(false)
                }
            }
        }
    }

    /**
     * Fixed pace of 5 points every 120 ms, so from 0 the bar reaches 100 after 20 steps, about 2.4
     * s. At 100 it stops the loop and either shows the stored ad, whose callback calls openMain,
     * or opens the main screen directly.
     */
    suspend fun advanceProgress(showAd: Boolean) {
        if (leopardProgress >= 100) {
            scopeSwitch = false
            if (showAd) {
                // The ad is shown only when FunctionUtil.isAppFg reports this activity in front.
                if (FunctionUtil.isAppFg(this, FlashActivity::class.java.name)) {//前台判断
                    if (FlashAdControl.flashAd != null) {
                        FlashAdControl.flashAd?.fullScreenContentCallback =
                            FlashAdShowCallback {
                                openMain()
                            }
                        if (FlashAdControl.flashAd != null) {
                            FlashAdControl.flashAd?.show(this)
                        } else {
                            Log.i("admob:", "The interstitial ad wasn't ready yet.")
                        }
                    }
                }
            } else {
                openMain()
            }
        } else {
            delay(120)
            leopardProgress += 5
            // With steps of 5 from 0 the value lands exactly on 100; the clamp keeps it from going
            // past.
            if (leopardProgress >= 100) {
                leopardProgress = 100
            }
            leopardBinding.progress.progress = leopardProgress
        }
    }

    /**
     * Used while the ad switch is on but no ad is stored yet; isResponseRequest, set by the load
     * callback in onResume, picks the pace.
     */
    private suspend fun waitForFlashAd() {
        if (isResponseRequest) {//网络请求返回
            if (leopardProgress >= 100) {
                scopeSwitch = false
                if (isResponseRequest) {//网络请求返回且有广告（封装流程，能进来的必然请求过广告，只是可能广告源加载失败了）
                    // launchWhenResumed defers the show until the activity is at least resumed,
                    // and lifecycleScope drops it if the activity is destroyed first.
                    lifecycleScope.launchWhenResumed {//展示广告
                        if (FlashAdControl.flashAd != null) {
                            FlashAdControl.flashAd?.fullScreenContentCallback =
                                FlashAdShowCallback {
                                    openMain()
                                }
                            if (FlashAdControl.flashAd != null) {
                                FlashAdControl.flashAd?.show(this@FlashActivity)
                            } else {
                                Log.i("admob:", "The interstitial ad wasn't ready yet.")
                            }
                        }
                    }
                } else {//网络请求返回且无广告
                    openMain()
                }
            } else {
                // Example: at 95, 95 + 5 is not below 100, so the bar jumps to 100 with no delay
                // and the next pass takes the branch above; at 40 it waits and becomes 45.
                val progress = leopardProgress
                if (progress + 5 < 100) {
                    if (isResponseRequest) {
                        // After a restart the pace stays at 120 ms per step. On the first launch,
                        // once the load has answered, each 5-point step takes only 15 ms, so from
                        // 0 the bar fills in under 0.3 s.
                        if (isFlashRestart) {
                            delay(120)
                        } else {
                            delay(15)
                        }
                    } else {
                        delay(120)
                    }
                    leopardProgress = progress + 5
                } else {
                    leopardProgress = 100
                }
                leopardBinding.progress.progress = leopardProgress
            }
        } else {//网络请求没有返回
            // With no answer yet the bar moves 1 point per 120 ms, so from 0 it needs 100 steps,
            // about 12 s, before going to the main screen without an ad.
            if (leopardProgress >= 100) {
                scopeSwitch = false
                openMain()
            } else {
                delay(120)
                leopardProgress += 1
                leopardBinding.progress.progress = leopardProgress
            }
        }
    }

    //插屏广告关闭或展示失败后回调
    private fun flashAdShowCallback(onClose: () -> Unit) = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            onClose()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            onClose()
        }
    }

    //插屏广告加载结果回调
    private fun requestFlashAdCallback(onResponse: (Boolean) -> Unit) = object : InterstitialAdLoadCallback() {
        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            FlashAdControl.flashAd = interstitialAd
            onResponse(true)
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            onResponse(false)
        }
    }

    /**
     * Set only by onRestart; selects the slower 120 ms pace in waitForFlashAd.
     */
    private var isFlashRestart = false//是否从onRestart重新走流程

    /**
     * Written by the interstitial load callback in onResume with the Boolean that callback passes.
     */
    private var isResponseRequest = false

    /**
     * Runs the whole splash again when the user comes back to this activity.
     */
    override fun onRestart() {
        super.onRestart()
        isFlashRestart = true
        //启动屏走流程
        leopardProgress = 0
        scopeSwitch = true
        // The loop from before the user left may still be running; only one may fill the bar.
        flashJob?.cancel()
        flash()
    }

    override fun onResume() {
        super.onResume()
        //启动屏插屏广告预加载
        if (FlashAdControl.flashIsCanShowAd && FlashAdControl.flashAd == null) {
            if (FlashAdControl.flashAdId.isNotEmpty() && !FlashAdControl.flashRequestLimit) {
                Log.i("admob:", "flash:load")
                // Set before the request goes out, so later onResume calls do not start a second
                // load while this one is pending; this code never clears it.
                FlashAdControl.flashRequestLimit = true
                InterstitialAd.load(
                    this,
                    FlashAdControl.flashAdId,
                    AdRequest.Builder().build(),
                    FlashAdLoadCallback(this) {
                        // The shared ad is stored by the load callback, so the next loop pass sees
                        // it as non-null and switches to advanceProgress(true).
                        isResponseRequest = it
                    }
                )
            }
        }
        //首页原生广告预加载
        if (MainAdControl.mainIsCanShowAd && MainAdControl.mainAd == null) {
            // The first lambda gets the load result and signals the main screen through
            // mainShowBus only when it is a NativeAd; the second runs on ad clicks.
            MainAdUtil.requestMainAd(this, {
                if (it is NativeAd) {
                    CommunicationUtil.communicationManager.mainShowBus.value = true
                }
            }, {
                //广告点击监听
                CommunicationUtil.communicationManager.mainClickBus.value = true
            })
        }
    }

    /**
     * Second animation phase, posted from flash. Red and purple take path2; after 0.75 of
     * ANIMATOR_TIME a poller starts that checks launcherView.allIsFinish every 1000 ms and runs
     * end once it is true.
     */
    private inner class LauncherViewTask(private val launcherView: LauncherView) : Runnable {
        override fun run() {
            launcherView.setAnimation(launcherView.red, launcherView.redPath2)
            launcherView.redAll.start()
            launcherView.setAnimation(launcherView.purple, launcherView.purplePath2)
            launcherView.purpleAll.start()
            Handler().postDelayed({
                val runnable: Runnable = object : Runnable {
                    override fun run() {
                        if (launcherView.allIsFinish) {
                            end()
                        } else {
                            // Keeps polling with the same runnable until allIsFinish turns true;
                            // the number of retries has no limit.
                            launcherView.postDelayed(this, 1000)
                        }
                    }
                }
                // The first check comes 1000 ms after the 0.75 mark.
                Handler().postDelayed(runnable, 1000)
            }, (LauncherView.ANIMATOR_TIME * 0.75f).toInt().toLong())
        }

        /**
         * Final phase: yellow and blue take path2 at once. Then each circle moves to its Locate
         * target at 0.3, 0.55, 0.75 and 1.5 times ANIMATOR_TIME, counted from this call; toInt
         * drops any fraction of a millisecond.
         */
        private fun end() {
            with(launcherView) {
                setAnimation(yellow, yellowPath2)
                yellowAll.start()
                setAnimation(blue, bluePath2)
                blueAll.start()

                yellow.postDelayed(
                    {
                        setAnimation(
                            yellow,
                            yellowLocate
                        )
                        yellowAll.start()
                    },
                    (LauncherView.ANIMATOR_TIME * 0.3f).toInt().toLong()
                )

                blue.postDelayed(
                    {
                        setAnimation(
                            blue,
                            blueLocate
                        )
                        blueAll.start()
                    },
                    (LauncherView.ANIMATOR_TIME * 0.55f).toInt().toLong()
                )

                red.postDelayed(
                    {
                        setAnimation(
                            red,
                            redLocate
                        )
                        redAll.start()
                    },
                    (LauncherView.ANIMATOR_TIME * 0.75f).toInt().toLong()
                )
                purple.postDelayed(
                    {
                        setAnimation(
                            purple,
                            purpleLocate
                        )
                        purpleAll.start()
                    },
                    (LauncherView.ANIMATOR_TIME * 1.5f).toInt().toLong()
                )
            }
        }
    }

    /**
     * Starts MainActivity, adding each entry of params as a Serializable extra when there are any.
     * It then finishes this activity, so Back from the main screen does not return to the splash.
     */
    private fun openMain() {
        // 当需要传递参数时,可以仿照这种方法传递
        val params = mutableMapOf<String, Any>()
        if (params.isNotEmpty()) {
            val outState = Bundle()
            for (key in params.keys) {
                outState.putSerializable(key, params[key] as Serializable?)
            }
            startActivity(
                Intent(this@FlashActivity, MainActivity::class.java).putExtras(
                    outState
                )
            )
        } else {
            startActivity(
                Intent(this, MainActivity::class.java)
            )
        }
        finish()
    }

    /**
     * Stops the loop in two ways: the flag ends the while at its next check, and cancel interrupts
     * a pending delay.
     */
    override fun onDestroy() {
        super.onDestroy()
        scopeSwitch = false
        flashJob?.cancel()
    }
}
