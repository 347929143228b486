/*
 * Copies Firebase Remote Config values into app-wide state. The server string goes to
 * LeopardConfig. The JSON under leopard_ad is parsed with Gson into four ad unit id lists for the
 * flash, main, step and result controls. For each non-empty list the control gets its own copy,
 * the first id becomes current and the position resets; an empty list leaves that control as it
 * was.
 */
package com.google.android.gms.internal.ads

import com.evdetra.speedbooster.core.flash.FlashAdControl
import com.evdetra.speedbooster.core.main.MainAdControl
import com.evdetra.speedbooster.core.result.ResultAdControl
import com.evdetra.speedbooster.core.step.StepAdControl
import com.evdetra.speedbooster.javaBean.LeopardAdInfo
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson

object RemoteConfigUtil {
    fun set() {
        val remoteConfig = Firebase.remoteConfig
        // Remote Config answers an empty string for a key with no value, and that empty string
        // still replaces any earlier server string.
        LeopardConfig.leopardServer = remoteConfig.getString("leopard_server")
        // An empty value gives null from Gson, and every control keeps its list and id.
        val adInfo = Gson().fromJson(remoteConfig.getString("leopard_ad"), LeopardAdInfo::class.java) ?: return
        // Each list's first id is tried first, so the position starts at 0.
        if (adInfo.LP_qid_inter.isNotEmpty()) {
            // toMutableList makes a new list, so the control's later edits do not reach adInfo.
            FlashAdControl.flashAdList = adInfo.LP_qid_inter.toMutableList()
            FlashAdControl.flashAdId = adInfo.LP_qid_inter[0]
            FlashAdControl.flashPosition = 0
        }
        if (adInfo.LP_home_na.isNotEmpty()) {
            MainAdControl.mainAdList = adInfo.LP_home_na.toMutableList()
            MainAdControl.mainAdId = adInfo.LP_home_na[0]
            MainAdControl.mainPosition = 0
        }
        if (adInfo.LP_lianjie_inter.isNotEmpty()) {
            StepAdControl.stepAdList = adInfo.LP_lianjie_inter.toMutableList()
            StepAdControl.stepAdId = adInfo.LP_lianjie_inter[0]
            StepAdControl.stepPosition = 0
        }
        if (adInfo.LP_jieg_na.isNotEmpty()) {
            ResultAdControl.resultAdList = adInfo.LP_jieg_na.toMutableList()
            ResultAdControl.resultAdId = adInfo.LP_jieg_na[0]
            ResultAdControl.resultPosition = 0
        }
    }
}
