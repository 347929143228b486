/*
 * Handles the Install Referrer connection result and, on success, sets the shared
 * LeopardFlags.isOrganic flag from the referrer text.
 */
package com.evdetra.speedbooster.util

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.internal.ads.LeopardFlags

class InitOrganicListener(val referrerClient: InstallReferrerClient) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // Only OK is handled; any other response code leaves the flag unchanged.
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                // Connection established.
                val response: ReferrerDetails? = referrerClient.installReferrer
                val referrerUrl: String = response!!.installReferrer
                // Substring match, so a referrer holding "organic" anywhere, such as
                // utm_medium=organic, counts.
                LeopardFlags.isOrganic = referrerUrl.contains("organic")
            }
        }
    }

    /**
     * A disconnect is ignored and triggers no retry.
     */
    override fun onInstallReferrerServiceDisconnected() {
    }
}
