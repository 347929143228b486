package com.evdetra.speedbooster

import androidx.lifecycle.MutableLiveData
import com.evdetra.speedbooster.base.LeopardApplication
import com.evdetra.speedbooster.core.AdSharePreferenceUtil
import com.evdetra.speedbooster.core.flash.FlashAdControl
import com.evdetra.speedbooster.core.main.MainAdControl
import com.evdetra.speedbooster.core.result.ResultAdControl
import com.evdetra.speedbooster.core.step.StepAdControl
import com.evdetra.speedbooster.util.CommunicationUtil
import com.google.android.gms.internal.ads.LeopardFlags

/**
 * Robolectric makes a new Application for each test but keeps the app's singletons: this puts
 * them back to how a new process holds them (the ad ids and lists are set again by the
 * Application's RemoteConfigUtil.set()). Call it first in each test class's @Before.
 */
fun resetAppState() {
    AdSharePreferenceUtil.adSpManager.edit().clear().commit()
    LeopardFlags.leopardColdStart = true
    LeopardFlags.isClickVpnBtn = false
    LeopardFlags.isLinkVpn = false
    LeopardFlags.isOrganic = false
    LeopardApplication.hotStartControl = false
    FlashAdControl.apply { flashIsCanShowAd = true; flashRequestLimit = false; flashAd = null }
    MainAdControl.apply { mainIsCanShowAd = true; mainRequestLimit = false; mainAd = null }
    StepAdControl.apply { stepIsCanShowAd = true; stepRequestLimit = false; stepAd = null }
    ResultAdControl.apply { resultIsCanShowAd = true; resultRequestLimit = false; resultAd = null }
    // New LiveData drops the observers of earlier tests' activities.
    CommunicationUtil.communicationManager.apply {
        mainShowBus = MutableLiveData(false)
        mainClickBus = MutableLiveData(false)
        resultShowBus = MutableLiveData(false)
        resultNotShowBus = MutableLiveData(false)
        resultClickBus = MutableLiveData(false)
        downBus = MutableLiveData("")
        upBus = MutableLiveData("")
        disConnectedTimeClickBus = MutableLiveData(false)
    }
}
