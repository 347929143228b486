/*
 * Opens a Play install referrer connection for the application and hands the client to
 * InitOrganicListener as its state listener.
 */
package com.evdetra.speedbooster.util

import android.app.Application
import com.android.installreferrer.api.InstallReferrerClient

object OrganicUtil {
    fun initOrganic(application: Application) {
        val referrerClient = InstallReferrerClient.newBuilder(application).build()
        referrerClient.startConnection(InitOrganicListener(referrerClient))
    }
}
