package com.evdetra.speedbooster

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import com.evdetra.speedbooster.activity.FlashActivity
import com.evdetra.speedbooster.activity.MainActivity
import com.evdetra.speedbooster.base.LeopardApplication
import com.evdetra.speedbooster.core.AdSharePreferenceUtil
import com.evdetra.speedbooster.core.flash.FlashAdControl
import com.evdetra.speedbooster.core.main.MainAdControl
import com.evdetra.speedbooster.core.result.ResultAdControl
import com.evdetra.speedbooster.core.step.StepAdControl
import com.google.android.gms.internal.ads.LeopardFlags
import com.google.android.gms.internal.ads.LeopardConfig
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val sp get() = AdSharePreferenceUtil.adSpManager

    @Before
    fun setUp() = resetAppState()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the splash run until it opens the next screen; [onAd] gets the frame of a shown interstitial. */
    private fun runSplash(flash: FlashActivity, onAd: (ViewGroup) -> Unit): Intent? {
        repeat(80) {
            idle(250)
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
                shadowOf(Looper.getMainLooper()).idle()
                onAd(it.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup)
            }
            shadowOf(flash).nextStartedActivity?.let { return it }
        }
        return null
    }

    // The manifest's Application fills the servers and ad ids from the defaults; the
    // launcher splash animates, fills its bar, blocks Back and opens the main screen.
    @Test
    fun coldStartFillsDefaultsAndSplashOpensMain() {
        assertTrue(app is LeopardApplication)
        assertTrue(LeopardConfig.leopardServer.contains("\"name\":\"Japanese\""))
        val inter = listOf("ca-app-pub-3940256099942544/1033173712", "ca-app-pub-3940256099942544/8691691433")
        val native = listOf("ca-app-pub-3940256099942544/2247696110", "ca-app-pub-3940256099942544/1044960115")
        assertEquals(inter, FlashAdControl.flashAdList)
        assertEquals(inter[0], FlashAdControl.flashAdId)
        assertEquals(inter, StepAdControl.stepAdList)
        assertEquals(inter[0], StepAdControl.stepAdId)
        assertEquals(native, MainAdControl.mainAdList)
        assertEquals(native[0], MainAdControl.mainAdId)
        assertEquals(native, ResultAdControl.resultAdList)
        assertEquals(native[0], ResultAdControl.resultAdId)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(FlashActivity::class.java.name, launch.component!!.className)
        val flash = Robolectric.buildActivity(FlashActivity::class.java, launch).setup().get()
        for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            assertTrue(flash.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK)))
        }
        assertFalse(flash.isFinishing)
        idle(1000)
        with(flash.leopardBinding) {
            assertEquals(4, launcherView.childCount)
            assertNotEquals(0f, launcherView.red.translationX)
            assertTrue(progress.progress in 1..99)
        }
        // The user closes the interstitial the splash shows.
        val next = runSplash(flash) { it.getChildAt(1).performClick() }
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertEquals(100, flash.leopardBinding.progress.progress)
        assertTrue(flash.isFinishing)
    }

    // Leaving the splash and coming back starts its bar again with one loop, not two.
    @Test
    fun splashRestartRunsOneProgressLoop() {
        val screen = Robolectric.buildActivity(FlashActivity::class.java).setup()
        idle(1000)
        val restart = SystemClock.uptimeMillis()
        screen.pause().stop().restart().resume()
        idle(700)
        // One loop adds 5 every 120 ms (the splash's animators move the clock on); a second one
        // beside it would double that.
        val progress = screen.get().leopardBinding.progress.progress
        assertTrue("$progress", progress in 5..5 * (SystemClock.uptimeMillis() - restart) / 120)
    }

    // Coming back from the background reopens the splash, but not over an open ad or VPN
    // flow, nor after a rotation.
    @Test
    fun returnToForegroundReopensSplashUnlessAdOrVpnFlowIsOpen() {
        val started = shadowOf(app)
        val screen = Robolectric.buildActivity(FlashActivity::class.java).setup()
        assertNull(started.nextStartedActivity)
        screen.recreate()
        assertNull(started.nextStartedActivity)
        fun backFromBackground(): Intent? {
            screen.pause().stop()
            screen.restart().resume()
            return started.nextStartedActivity
        }
        val hot = backFromBackground()!!
        assertEquals(FlashActivity::class.java.name, hot.component!!.className)
        assertTrue(hot.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        LeopardApplication.hotStartControl = true
        assertNull(backFromBackground())
        LeopardApplication.hotStartControl = false
        LeopardFlags.isClickVpnBtn = true
        assertNull(backFromBackground())
    }

    // The flash interstitial: a failing unit id falls back to the next; the show and the click are
    // counted, the first show starts the 24 h window, closing the ad opens the main screen.
    @Test
    fun flashInterstitialFallsBackIsCountedAndStartsTheDay() {
        FlashAdControl.flashAdList = mutableListOf("bad-unit", "ca-app-pub-1/2")
        FlashAdControl.flashAdId = "bad-unit"
        val flash = Robolectric.buildActivity(FlashActivity::class.java).setup().get()
        val start = System.currentTimeMillis()
        var shown = 0
        val next = runSplash(flash) { ad ->
            shown++
            assertTrue((ad.getChildAt(0) as TextView).text.contains("ca-app-pub-1/2"))
            assertTrue(LeopardApplication.hotStartControl)
            assertNull(FlashAdControl.flashAd)
            assertEquals(1, sp.getInt("flashAdShowNum", 0))
            assertEquals(1, sp.getInt("allAdShowNum", 0))
            val dayStart = sp.getString("adShowControlTime", "")!!.toLong() - 86_400_000
            assertTrue(dayStart in start..System.currentTimeMillis())
            ad.getChildAt(0).performClick()
            assertEquals(1, sp.getInt("flashAdClickNum", 0))
            assertEquals(1, sp.getInt("allAdClickNum", 0))
            ad.getChildAt(1).performClick()
        }
        assertEquals(1, shown)
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertFalse(LeopardApplication.hotStartControl)
    }
}
