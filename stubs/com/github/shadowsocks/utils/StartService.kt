// Stand-in for shadowsocks-android's StartService contract: asks VPN consent, then runs the block.
package com.github.shadowsocks.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.result.contract.ActivityResultContract

/** The result is true when consent was refused, false once [onConsent] has run. */
class StartService(private val onConsent: () -> Unit) : ActivityResultContract<Void?, Boolean>() {
    private var consentIntent: Intent? = null

    override fun getSynchronousResult(context: Context, input: Void?): SynchronousResult<Boolean>? {
        consentIntent = VpnService.prepare(context)
        if (consentIntent != null) return null
        onConsent()
        return SynchronousResult(false)
    }

    override fun createIntent(context: Context, input: Void?): Intent = consentIntent!!

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        if (resultCode != Activity.RESULT_OK) return true
        onConsent()
        return false
    }
}
