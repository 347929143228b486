/*
 * Loads native ads one request at a time from a chain of ad unit ids and puts them into
 * ActivityMainBinding's adContainer. requestMainAd works on MainAdControl's shared state. It sets
 * the in-flight flag, stores a loaded ad and a time mark through AdSharePreferenceUtil, and on
 * failure moves to the next id in mainAdList and calls itself again. The caller gets the ad, or an
 * empty string once the chain is used up, through loadCall. It then hands the ad to showAd, which
 * inflates a layout, fills its asset views and counts the first display.
 */
package com.evdetra.speedbooster.core.main

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.internal.ads.LeopardFlags
import com.evdetra.speedbooster.core.AdSharePreferenceUtil
import com.evdetra.speedbooster.core.AllControl
import com.evdetra.speedbooster.databinding.ActivityMainBinding
import com.evdetra.speedbooster.databinding.LeopardAdBinding
import com.evdetra.speedbooster.databinding.LeopardAdOrganicBinding

object MainAdUtil {
    @JvmStatic
    fun requestMainAd(
        mContext: Context,
        loadCall: (Any) -> Unit,
        clickCall: () -> Unit
    ) {
        // Returns without calling loadCall when no id is set or a request is already in flight, so
        // a caller waiting on loadCall gets no answer in that case.
        if (MainAdControl.mainAdId.isEmpty()||MainAdControl.mainRequestLimit){
            return
        }
        Log.i("admob:","main:load")
        // Set before the load starts and cleared in onAdLoaded and in both branches of
        // onAdFailedToLoad. A second call made in between returns at the guard above.
        MainAdControl.mainRequestLimit = true
        val adLoader = AdLoader.Builder(mContext, MainAdControl.mainAdId)
            .forNativeAd {
                MainAdControl.mainAd = it
                // Stores now plus 3000000 ms as a string: a load at 1000 ms stores "3001000".
                // showAd later writes an empty string to the same key.
                AdSharePreferenceUtil.put("mainAdInvalidTime",(System.currentTimeMillis()+3000000).toString())
                // Here the caller receives the NativeAd itself, but on final failure it receives
                // an empty string, so loadCall has to check the type of its argument.
                loadCall(it)
            }.withNativeAdOptions(
                NativeAdOptions
                    .Builder().build()
            )
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    Log.i("admob:","main:click")
                    // The click is counted only when both AllControl checks pass, while mainAd is
                    // cleared and clickCall runs in every case.
                    if (AllControl.isShowAd()&&AllControl.isCanShowMainAd()){
                        AllControl.addAllClickAdNum()
                        // A missing key starts the count at 0. A stored 4 is read, becomes 5 and
                        // is written back.
                        var num = if (!AdSharePreferenceUtil.seek("mainAdClickNum")) 0 else
                            AdSharePreferenceUtil.adSpManager.getInt("mainAdClickNum", 0)
                        num=num+1
                        AdSharePreferenceUtil.put("mainAdClickNum",num)
                        Log.i("admob:","mainNative:click ${if (!AdSharePreferenceUtil.seek("mainAdClickNum")) 0 else
                            AdSharePreferenceUtil.adSpManager.getInt("mainAdClickNum", 0)}")
                    }
                    // mainAd stays null after a click until another load succeeds and sets it
                    // again.
                    MainAdControl.mainAd=null
                    clickCall()
                }
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Retries only while a later id exists. With three ids, failures at positions
                    // 0 and 1 move to positions 1 and 2 and reload, and a failure at position 2
                    // falls to the else branch. A list of zero or one id never retries.
                    if (MainAdControl.mainAdList.size>1&&MainAdControl.mainPosition<MainAdControl.mainAdList.size-1){
                        MainAdControl.mainPosition=MainAdControl.mainPosition+1
                        MainAdControl.mainAdId=MainAdControl.mainAdList[MainAdControl.mainPosition]
                        // Cleared before the recursive call, because otherwise the guard at the
                        // top of requestMainAd would return at once and the retry would never
                        // start.
                        MainAdControl.mainRequestLimit=false
                        Log.i("admob:","main:fail one")
                        // The retry reuses the same callbacks, so the caller only sees the final
                        // result of the whole chain.
                        requestMainAd(mContext,loadCall, clickCall)
                    }else{
                        MainAdControl.mainRequestLimit=false
                        Log.i("admob:","main:fail many")
                        // Position and id go back to the first entry, so the next request starts
                        // the chain again.
                        MainAdControl.mainPosition=0
                        // With an empty list, mainAdId keeps whatever value it had.
                        MainAdControl.mainAdList.firstOrNull()?.let { MainAdControl.mainAdId=it }
                        // An empty string tells the caller that every id in the chain failed.
                        loadCall("")
                    }
                }
                override fun onAdLoaded() {
                    // Clearing the flag lets the next requestMainAd call start a new load.
                    MainAdControl.mainRequestLimit=false
                    Log.i("admob:","main:success")
                }
            })
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Fills one of two inflated ad layouts from ad and makes it the only child of
     * binding.adContainer. Assets missing from the ad are hidden. Body and call to action become
     * INVISIBLE and keep their space, while a missing icon becomes GONE and gives its space up.
     */
    @JvmStatic
    fun showAd(ad: NativeAd, mActivity: Activity, binding: ActivityMainBinding){
        // The layout choice depends only on LeopardFlags.isOrganic. Both bindings expose the same
        // asset view names, so the filling code below is the same for each.
        val mView: ViewDataBinding = if (LeopardFlags.isOrganic){
            LeopardAdOrganicBinding.inflate(mActivity.layoutInflater)
        }else{
            LeopardAdBinding.inflate(mActivity.layoutInflater)
        }
        if (mView is LeopardAdBinding){
            mView.nativeAdView.headlineView = mView.adHeadline
            mView.nativeAdView.callToActionView = mView.adCallToAction
            mView.nativeAdView.iconView = mView.adAppIcon
            mView.nativeAdView.bodyView = mView.adBody
            mView.nativeAdView.mediaView = mView.adMedia
            // The asset views are assigned to the NativeAdView before setNativeAd hands it the ad.
            mView.nativeAdView.setNativeAd(ad)
            (mView.nativeAdView.headlineView as TextView).text =  ad.headline
            if (ad.body == null) {
                mView.nativeAdView.bodyView?.visibility = View.INVISIBLE
            } else {
                mView.nativeAdView.bodyView?.visibility = View.VISIBLE
                (mView.nativeAdView.bodyView as TextView).text = ad.body
            }
            if (ad.callToAction == null) {
                mView.nativeAdView.callToActionView?.visibility = View.INVISIBLE
            } else {
                mView.nativeAdView.callToActionView?.visibility = View.VISIBLE
                (mView.nativeAdView.callToActionView as TextView).text = ad.callToAction
            }
            if (ad.icon == null) {
                mView.nativeAdView.iconView?.visibility = View.GONE
            } else {
                (mView.nativeAdView.iconView as ImageView).setImageDrawable(
                    ad.icon?.drawable
                )
                mView.nativeAdView.iconView?.visibility = View.VISIBLE
            }
        }else if (mView is LeopardAdOrganicBinding){
            mView.nativeAdView.headlineView = mView.adHeadline
            mView.nativeAdView.callToActionView = mView.adCallToAction
            mView.nativeAdView.iconView = mView.adAppIcon
            mView.nativeAdView.bodyView = mView.adBody
            mView.nativeAdView.mediaView = mView.adMedia
            mView.nativeAdView.setNativeAd(ad)
            (mView.nativeAdView.headlineView as TextView).text =  ad.headline
            if (ad.body == null) {
                mView.nativeAdView.bodyView?.visibility = View.INVISIBLE
            } else {
                mView.nativeAdView.bodyView?.visibility = View.VISIBLE
                (mView.nativeAdView.bodyView as TextView).text = ad.body
            }
            if (ad.callToAction == null) {
                mView.nativeAdView.callToActionView?.visibility = View.INVISIBLE
            } else {
                mView.nativeAdView.callToActionView?.visibility = View.VISIBLE
                (mView.nativeAdView.callToActionView as TextView).text = ad.callToAction
            }
            if (ad.icon == null) {
                mView.nativeAdView.iconView?.visibility = View.GONE
            } else {
                (mView.nativeAdView.iconView as ImageView).setImageDrawable(
                    ad.icon?.drawable
                )
                mView.nativeAdView.iconView?.visibility = View.VISIBLE
            }
        }
        // Removing the old children first keeps the container at a single ad view when showAd runs
        // again.
        binding.adContainer.removeAllViews()
        binding.adContainer.addView(mView.root)
        // Clears the time mark that requestMainAd wrote when the ad loaded.
        AdSharePreferenceUtil.put("mainAdInvalidTime","")
        // The show count rises only when the container was not yet visible and both AllControl
        // checks pass. A second ad placed into an already visible container replaces the view but
        // is not counted.
        if (binding.adContainer.visibility != View.VISIBLE){
            binding.adContainer.visibility=View.VISIBLE
            if (AllControl.isShowAd()&&AllControl.isCanShowMainAd()){
                Log.i("admob:","main:show")
                AllControl.addAllShowAdNum()
                // Counted the same way as clicks: a missing key counts from 0, so a stored 2
                // becomes 3.
                var num = if (!AdSharePreferenceUtil.adSpManager.contains("mainAdShowNum")) 0 else AdSharePreferenceUtil.adSpManager.getInt("mainAdShowNum", 0)
                num=num+1
                AdSharePreferenceUtil.put("mainAdShowNum",num)
                Log.i("admob:","mainNative show ${if (!AdSharePreferenceUtil.adSpManager.contains("mainAdShowNum")) 0 else AdSharePreferenceUtil.adSpManager.getInt("mainAdShowNum", 0)}")
            }
        }
    }
}
