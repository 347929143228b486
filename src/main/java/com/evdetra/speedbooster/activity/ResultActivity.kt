/*
 * Shows the outcome screen after a connection attempt and fills the native ad slots on it.
 * leopardInit reads the "leopardResult" extra to pick the success or failure layout, fills the
 * failure one from stored preferences and the passed Profile, then calls resultAdCheck. The
 * observers set up in leopardObserver react to shared buses: they show the ad again, hide it,
 * recheck it, or update the speed texts. All ad state lives in ResultAdControl, so this screen
 * only reads the cached ad and its show flag.
 */
package com.evdetra.speedbooster.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.github.shadowsocks.database.Profile
import com.google.android.gms.ads.nativead.NativeAd
import com.evdetra.speedbooster.R
import com.evdetra.speedbooster.base.BaseActivity
import com.evdetra.speedbooster.core.AdSharePreferenceUtil
import com.evdetra.speedbooster.core.result.ResultAdControl
import com.evdetra.speedbooster.core.result.ResultAdUtil
import com.evdetra.speedbooster.databinding.ActivityResultBinding
import com.evdetra.speedbooster.extend.manyClick
import com.evdetra.speedbooster.util.CommunicationUtil
import com.evdetra.speedbooster.util.FunctionUtil
import com.evdetra.speedbooster.util.TimeUtil

class ResultActivity : BaseActivity<ActivityResultBinding>(){

    /**
     * Set from the intent in leopardInit. 1 selects the success view and 0 the failure view; any
     * other value leaves both views as laid out, but the ad check still runs.
     */
    var leopardResult = 0

    override fun leopardLayoutId(): Int {
        return R.layout.activity_result
    }

    override fun leopardObserver() {

        // On a true value, each container that is not already visible is filled from the cached
        // ad, but only while ads are allowed and one is cached.
        CommunicationUtil.communicationManager.resultShowBus.observe(this) {
            if (it) {
                if (ResultAdControl.resultIsCanShowAd && ResultAdControl.resultAd != null && leopardBinding.adContainer.visibility != View.VISIBLE) {
                    // launchWhenResumed holds the show call until the activity is resumed, so a
                    // signal that arrives while paused is shown later instead of being dropped.
                    lifecycleScope.launchWhenResumed {
                        ResultAdControl.resultAd?.apply {
                            ResultAdUtil.showAd(this@apply,this@ResultActivity,leopardBinding,1)
                        }
                    }
                }

                if (ResultAdControl.resultIsCanShowAd && ResultAdControl.resultAd != null && leopardBinding.adContainerTwo.visibility != View.VISIBLE) {
                    lifecycleScope.launchWhenResumed {
                        ResultAdControl.resultAd?.apply {
                            ResultAdUtil.showAd(this@apply,this@ResultActivity,leopardBinding,0)
                        }
                    }
                }

            }
        }

        // A true value hides both ad slots at once.
        CommunicationUtil.communicationManager.resultClickBus.observe(this){
            if(it){
                leopardBinding.adContainer.visibility = View.GONE
                leopardBinding.adContainerTwo.visibility = View.GONE
            }
        }

        // A true value reruns the full check, which may request a new ad.
        CommunicationUtil.communicationManager.resultNotShowBus.observe(this) {
            if (it) {
                resultAdCheck()
            }
        }

        // Speed updates are applied only on the success screen. Empty strings are ignored so the
        // last shown value stays.
        CommunicationUtil.communicationManager.downBus.observe(this){
            if(it.isNotEmpty()&&leopardResult==1){
                leopardBinding.downContext.text = it
            }
        }

        CommunicationUtil.communicationManager.upBus.observe(this){
            if(it.isNotEmpty()&&leopardResult==1){
                leopardBinding.upContext.text = it
            }
        }

    }

    override fun leopardInit() {
        // A missing extra gives 0, which selects the failure layout.
        leopardResult = intent.getIntExtra("leopardResult",0)
        if(leopardResult==1){
            leopardBinding.successView.visibility = View.VISIBLE
            leopardBinding.failView.visibility = View.GONE
        }else if (leopardResult==0){
            leopardBinding.failView.visibility = View.VISIBLE
            leopardBinding.successView.visibility = View.GONE
            // Falls back to 0 when seek does not report the key, so the timer shows the formatted
            // value of zero.
            val vpnTime = if(AdSharePreferenceUtil.seek("vpnLinkTime")){
                AdSharePreferenceUtil.adSpManager.getInt("vpnLinkTime",0)
            }else{
                0
            }
            // The stored number is multiplied by 1000 before formatting, e.g. 90 becomes 90000.
            leopardBinding.time.text = TimeUtil.stringForFullTime(vpnTime*1000)
            // The stored strings are used as is. getString defaults to "0", so the !! cannot fail
            // here; an absent key also shows "0".
            leopardBinding.downFailStartContent.text = if(AdSharePreferenceUtil.seek("down")) AdSharePreferenceUtil.adSpManager.getString("down", "0")!! else "0"
            leopardBinding.downFailEndContent.text = if(AdSharePreferenceUtil.seek("up")) AdSharePreferenceUtil.adSpManager.getString("up", "0")!! else "0"
            // The failure path needs a "profile" extra. Without one, the non-null cast throws.
            val profile:Profile = intent.getSerializableExtra("profile") as Profile
            leopardBinding.startImg.setImageResource(profile.icon)
            leopardBinding.endImg.setImageResource(profile.icon)
            leopardBinding.name.text = profile.name
            leopardBinding.ip.text = profile.host
        }
        // Runs for every result value, after the views are set up.
        resultAdCheck()
    }

    override fun leopardClick() {
        // Inside the block, this is the clicked view, and the when matches it against each
        // registered view.
        manyClick(leopardBinding.bottomView,leopardBinding.bottomFailShare,leopardBinding.aView,leopardBinding.time){
            when(this){
                leopardBinding.bottomView ->{
                    FunctionUtil.rateUs(this@ResultActivity)
                }
                leopardBinding.bottomFailShare ->{
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.evdetra.speedbooster")
                    intent.type = "text/plain"
                    startActivity(Intent.createChooser(intent, "Leopard"))
                }
                leopardBinding.aView ->{
                    finish()
                }
                leopardBinding.time->{
                    // Posts the timer click on the shared bus before closing, so an observer
                    // elsewhere can react after this screen is gone.
                    CommunicationUtil.communicationManager.disConnectedTimeClickBus.value = true
                    finish()
                }
            }
        }
    }

    /**
     * Three cases. Ads not allowed: hide both slots once resumed. Allowed but nothing cached:
     * request an ad. Allowed and cached: show it in each slot that is not yet visible.
     */
    fun resultAdCheck(){
        if(ResultAdControl.resultIsCanShowAd){
            if(ResultAdControl.resultAd == null){
                // The first callback handles a loaded ad and the second handles failure.
                ResultAdUtil.requestResultAd(this, {
                    if(it is NativeAd){
                        lifecycleScope.launchWhenResumed {
                            // Reads the ad cached in ResultAdControl rather than the callback
                            // argument, which is only type-checked.
                            ResultAdControl.resultAd?.apply {
                                if(leopardBinding.adContainer.visibility != View.VISIBLE){
                                    ResultAdUtil.showAd(this@apply,this@ResultActivity,leopardBinding,1)
                                }
                                if(leopardBinding.adContainerTwo.visibility != View.VISIBLE){
                                    ResultAdUtil.showAd(this@apply,this@ResultActivity,leopardBinding,0)
                                }
                            }
                        }
                    }
                }, {
                    // On a failed request, both slots are hidden right away, without waiting for
                    // resume.
                    leopardBinding.adContainer.visibility = View.GONE
                    leopardBinding.adContainerTwo.visibility = View.GONE
                })
            }else{
                if(leopardBinding.adContainer.visibility != View.VISIBLE){
                    lifecycleScope.launchWhenResumed {
                        ResultAdControl.resultAd?.apply {
                            ResultAdUtil.showAd(this@apply,this@ResultActivity,leopardBinding,1)
                        }
                    }
                }

                if(leopardBinding.adContainerTwo.visibility != View.VISIBLE){
                    lifecycleScope.launchWhenResumed {
                        ResultAdControl.resultAd?.apply {
                            ResultAdUtil.showAd(this@apply,this@ResultActivity,leopardBinding,0)
                        }
                    }
                }
            }
        }else{
            lifecycleScope.launchWhenResumed {
                leopardBinding.adContainer.visibility = View.GONE
                leopardBinding.adContainerTwo.visibility = View.GONE
            }
        }
    }
}
