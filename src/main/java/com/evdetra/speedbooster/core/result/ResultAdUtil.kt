/*
 * Requests native ads from a chain of ad unit ids and places them in one of two containers of
 * ActivityResultBinding. requestResultAd works on ResultAdControl's shared state. It holds
 * resultRequestLimit while a load is in flight, saves the loaded ad and a time mark through
 * AdSharePreferenceUtil, and on failure moves to the next id in resultAdList and calls itself
 * again. The caller receives the ad, or an empty string when every id failed, through loadCall. It
 * then passes the ad to showAd, which inflates a layout, fills it through populateNativeAdView and
 * reports the first display of each container to AllControl.
 */
package com.evdetra.speedbooster.core.result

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
import com.evdetra.speedbooster.databinding.ActivityResultBinding
import com.evdetra.speedbooster.databinding.LeopardAdBinding
import com.evdetra.speedbooster.databinding.LeopardAdOrganicBinding

object ResultAdUtil {
    @JvmStatic
    fun requestResultAd(
        mContext: Context,
        loadCall: (Any) -> Unit,
        clickCall: () -> Unit
    ) {
        // An empty id or a load already in flight ends the call here without calling loadCall, so
        // the caller hears nothing back.
        if (ResultAdControl.resultAdId.isEmpty()||ResultAdControl.resultRequestLimit){
            return
        }
        Log.i("admob:","result:load")
        // Raised before loading and lowered in onAdLoaded and in both failure branches, so
        // overlapping calls return at the guard above.
        ResultAdControl.resultRequestLimit = true
        val adLoader = AdLoader.Builder(mContext, ResultAdControl.resultAdId)
            .forNativeAd {
                ResultAdControl.resultAd = it
                // Stores now plus 3000000 ms as a string: a load at 5000 ms stores "3005000".
                // showAd later overwrites it with an empty string.
                AdSharePreferenceUtil.put("resultAdInvalidTime",(System.currentTimeMillis()+3000000).toString())
                // loadCall gets the NativeAd on success but an empty string after the last
                // failure, so its argument must be type-checked.
                loadCall(it)
            }.withNativeAdOptions(
                NativeAdOptions
                    .Builder().build()
            )
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    Log.i("admob:","result:click")
                    // Click counts change only when both AllControl checks pass, while resultAd is
                    // cleared and clickCall runs regardless.
                    if (AllControl.isShowAd()&&AllControl.isCanShowResultAd()){
                        AllControl.addAllClickAdNum()
                        // Reads the stored count or 0 when the key is missing, then writes it back
                        // one higher: 7 becomes 8.
                        var num = if (!AdSharePreferenceUtil.seek("resultAdClickNum")) 0 else
                            AdSharePreferenceUtil.adSpManager.getInt("resultAdClickNum", 0)
                        num=num+1
                        AdSharePreferenceUtil.put("resultAdClickNum",num)
                        Log.i("admob:","resultNative:click ${if (!AdSharePreferenceUtil.seek("resultAdClickNum")) 0 else
                            AdSharePreferenceUtil.adSpManager.getInt("resultAdClickNum", 0)}")
                    }
                    // resultAd stays null after a click until a later load sets it again.
                    ResultAdControl.resultAd = null
                    clickCall()
                }
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // With two ids, a failure at position 0 moves to position 1 and reloads, and a
                    // failure at position 1 takes the else branch. Lists of zero or one id go
                    // straight to the else branch.
                    if (ResultAdControl.resultAdList.size>1&&ResultAdControl.resultPosition<ResultAdControl.resultAdList.size-1){
                        ResultAdControl.resultPosition = ResultAdControl.resultPosition+1
                        ResultAdControl.resultAdId = ResultAdControl.resultAdList[ResultAdControl.resultPosition]
                        // Must be lowered before the recursive call, or the guard in
                        // requestResultAd would return immediately and no retry would happen.
                        ResultAdControl.resultRequestLimit = false
                        Log.i("admob:","result:fail one")
                        // The same loadCall and clickCall are passed on, so only the last
                        // attempt's outcome reaches the caller.
                        requestResultAd(mContext,loadCall, clickCall)
                    }else{
                        ResultAdControl.resultRequestLimit = false
                        Log.i("admob:","result:fail many")
                        // Position and id go back to the first entry, so the next request starts
                        // the chain again.
                        ResultAdControl.resultPosition = 0
                        // An empty list leaves resultAdId as it was.
                        ResultAdControl.resultAdList.firstOrNull()?.let { ResultAdControl.resultAdId = it }
                        // The empty string marks that no id in the chain produced an ad.
                        loadCall("")
                    }
                }
                override fun onAdLoaded() {
                    // Lowering the flag allows the next requestResultAd call to load again.
                    ResultAdControl.resultRequestLimit = false
                    Log.i("admob:","result:success")
                }
            })
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * adPosition picks the target container. Any value other than 1 or 0 does nothing, not even
     * inflating a layout.
     */
    @JvmStatic
    fun showAd(ad: NativeAd, mActivity: Activity, binding: ActivityResultBinding, adPosition: Int) {
        // 1 fills adContainer, 0 fills adContainerTwo
        if (adPosition==1){
            // The layout choice depends only on LeopardFlags.isOrganic.
            val mView: ViewDataBinding = if (LeopardFlags.isOrganic){
                LeopardAdOrganicBinding.inflate(mActivity.layoutInflater)
            }else{
                LeopardAdBinding.inflate(mActivity.layoutInflater)
            }
            // The asset views are filled before the layout is attached to the container.
            populateNativeAdView(ad, mView)
            // Clearing the container first means repeated calls leave one ad view in it, not a
            // stack of them.
            binding.adContainer.removeAllViews()
            binding.adContainer.addView(mView.root)
            // Both branches clear the same time mark, whichever container is filled.
            AdSharePreferenceUtil.put("resultAdInvalidTime","")
            // Only a change from not visible to visible is reported to
            // AllControl.handleResultAdShowNum, so refilling a visible container is not reported.
            // Each container is checked on its own, so the first fill of each one reports once,
            // twice in all.
            if (binding.adContainer.visibility != View.VISIBLE){
                binding.adContainer.visibility=View.VISIBLE
                AllControl.handleResultAdShowNum()
            }
        }else if (adPosition==0){
            val mView: ViewDataBinding = if (LeopardFlags.isOrganic){
                LeopardAdOrganicBinding.inflate(mActivity.layoutInflater)
            }else{
                LeopardAdBinding.inflate(mActivity.layoutInflater)
            }
            populateNativeAdView(ad, mView)
            binding.adContainerTwo.removeAllViews()
            binding.adContainerTwo.addView(mView.root)
            AdSharePreferenceUtil.put("resultAdInvalidTime","")
            // Same reporting rule as for adContainer, applied to adContainerTwo's own visibility.
            if (binding.adContainerTwo.visibility != View.VISIBLE){
                binding.adContainerTwo.visibility=View.VISIBLE
                AllControl.handleResultAdShowNum()
            }
        }
    }

    /**
     * Binds ad's assets to the asset views of either layout binding, and a binding of any other
     * type is left untouched. A missing body or call to action turns INVISIBLE and keeps its
     * layout space, while a missing icon turns GONE and frees its space.
     */
    @JvmStatic
    fun populateNativeAdView(ad: NativeAd, mView: ViewDataBinding) {
        if (mView is LeopardAdBinding){
            mView.nativeAdView.headlineView = mView.adHeadline
            mView.nativeAdView.callToActionView = mView.adCallToAction
            mView.nativeAdView.iconView = mView.adAppIcon
            mView.nativeAdView.bodyView = mView.adBody
            mView.nativeAdView.mediaView = mView.adMedia
            // The asset views are registered on the NativeAdView first, and setNativeAd then hands
            // it the ad.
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
        else if (mView is LeopardAdOrganicBinding){
            mView.nativeAdView.headlineView = mView.adHeadline
            mView.nativeAdView.callToActionView = mView.adCallToAction
            mView.nativeAdView.iconView = mView.adAppIcon
            mView.nativeAdView.bodyView = mView.adBody
            mView.nativeAdView.mediaView = mView.adMedia
            // The same order applies here: asset views are assigned before the ad is set.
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
    }
}
