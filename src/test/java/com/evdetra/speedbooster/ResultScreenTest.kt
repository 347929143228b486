/*
 * Drives ResultActivity in its two modes and through the actions on its views; the mode is chosen
 * by the leopardResult extra. open builds the intent, adds the canada profile unless null is
 * passed, and hands it to Steps.result; tests then read views through its view and text helpers.
 * setUp sets the VPN prepare result to null, meaning no consent screen is needed, so a reconnect
 * can start directly. tearDown calls Steps.closePorts so anything Steps.openPorts set up does not
 * carry over into the next test.
 */
package com.evdetra.speedbooster

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.evdetra.speedbooster.activity.ResultActivity
import com.evdetra.speedbooster.core.AdSharePreferenceUtil
import com.evdetra.speedbooster.util.CommunicationUtil
import com.github.shadowsocks.database.Profile
import com.google.android.gms.internal.ads.LeopardFlags
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class ResultScreenTest {
    /**
     * The profile passed in the intent; its name, host and icon are what the disconnected view
     * must show.
     */
    private val canada = Profile(id = 2, name = "Canada", host = "127.0.0.1", remotePort = 18302, icon = R.mipmap.canada)

    @Before
    fun setUp() {
        resetAppState()
        ShadowVpnService.setPrepareResult(null)
    }

    @After
    fun tearDown() = Steps.closePorts()

    /**
     * profile defaults to canada; passing null leaves the extra out entirely.
     */
    private fun open(result: Int, profile: Profile? = canada) = Steps.result(
        Intent(RuntimeEnvironment.getApplication(), ResultActivity::class.java)
            .putExtra("leopardResult", result).apply { profile?.let { putExtra("profile", it) } }
    )

    @Test
    fun rateShareBackAndTimeTapReconnects() {
        val success = open(1)
        success.view(R.id.bottomView).performClick()
        // The rate button opens this package's store page through a market: URI.
        assertEquals("market://details?id=com.evdetra.speedbooster", shadowOf(success).nextStartedActivity.dataString)
        // aView acts as back and finishes the screen.
        success.view(R.id.aView).performClick()
        assertTrue(success.isFinishing)

        // The main screen must exist before the time tap below, because the reconnect runs through
        // it and its button text is read.
        Steps.openPorts()
        val main = Steps.main().get()
        val fail = open(0)
        fail.view(R.id.bottomFailShare).performClick()
        // Share starts a chooser that wraps an ACTION_SEND intent.
        val chooser = shadowOf(fail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        // A tap on the session time closes the result and connects again on a random server.
        fail.view(R.id.time).performClick()
        assertTrue(fail.isFinishing)
        Steps.idle(100)
        assertEquals("Connecting…", main.text(R.id.vpnMsgBtn))
        // The connect result comes from a background socket attempt posted back to the main
        // looper, so it is polled until LeopardFlags.isLinkVpn turns true.
        Steps.waitFor("Connected") { LeopardFlags.isLinkVpn }
    }

    // ResultActivity's two views: 1 connected (live figures), 0 disconnected (stored figures).
    @Test
    fun connectedAndDisconnectedViews() {
        val bus = CommunicationUtil.communicationManager
        val success = open(1, null)
        assertEquals(View.VISIBLE, success.view(R.id.successView).visibility)
        assertEquals(View.GONE, success.view(R.id.failView).visibility)
        // Values set on downBus and upBus go straight into the connected view's text.
        bus.downBus.value = "12 kB"
        bus.upBus.value = "3 kB"
        assertEquals("12 kB", success.text(R.id.downContext))
        assertEquals("3 kB", success.text(R.id.upContext))

        // Nothing stored yet: zero time and "0" figures.
        var fail = open(0)
        assertEquals(View.GONE, fail.view(R.id.successView).visibility)
        assertEquals(View.VISIBLE, fail.view(R.id.failView).visibility)
        assertEquals("00:00:00", fail.text(R.id.time))
        assertEquals("0", fail.text(R.id.downFailStartContent))
        assertEquals("0", fail.text(R.id.downFailEndContent))

        // 3725 seconds is 1 h 2 min 5 s, which the view shows as 01:02:05.
        AdSharePreferenceUtil.put("vpnLinkTime", 3725)
        AdSharePreferenceUtil.put("down", "1.2 MB")
        AdSharePreferenceUtil.put("up", "80 kB")
        // Reopened so that a new screen reads the values just stored.
        fail = open(0)
        assertEquals("01:02:05", fail.text(R.id.time))
        assertEquals("1.2 MB", fail.text(R.id.downFailStartContent))
        assertEquals("80 kB", fail.text(R.id.downFailEndContent))
        assertEquals("Canada", fail.text(R.id.name))
        assertEquals("127.0.0.1", fail.text(R.id.ip))
        assertEquals(R.mipmap.canada, Steps.icon(fail.view(R.id.endImg)))
        // Live figures do not touch the disconnected view.
        val before = fail.text(R.id.downContext)
        bus.downBus.value = "99 kB"
        assertEquals(before, fail.text(R.id.downContext))
        // Bus updates also leave the disconnected screen open.
        assertFalse(fail.isFinishing)
    }
}
