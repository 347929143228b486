/*
 * Robolectric tests of the ad rules: the daily reset and the caps applied on resume, strict show
 * and click limits where counting stops at the caps, unit-id fallback chains for the interstitial
 * and native slots, and time formatting. Each test starts from resetAppState and seeds counters in
 * the shared preferences through put. idle() drains the main looper so that queued load callbacks
 * run before the asserts.
 */
package com.evdetra.speedbooster

import android.content.Intent
import android.os.Looper
import com.evdetra.speedbooster.activity.ResultActivity
import com.evdetra.speedbooster.core.AdSharePreferenceUtil
import com.evdetra.speedbooster.core.AllControl
import com.evdetra.speedbooster.core.flash.FlashAdControl
import com.evdetra.speedbooster.core.flash.FlashAdLoadCallback
import com.evdetra.speedbooster.core.flash.FlashAdShowCallback
import com.evdetra.speedbooster.core.main.MainAdControl
import com.evdetra.speedbooster.core.main.MainAdUtil
import com.evdetra.speedbooster.core.result.ResultAdControl
import com.evdetra.speedbooster.core.result.ResultAdUtil
import com.evdetra.speedbooster.core.step.StepAdControl
import com.evdetra.speedbooster.core.step.StepAdLoadCallback
import com.evdetra.speedbooster.core.step.StepAdShowCallback
import com.evdetra.speedbooster.util.TimeUtil
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdRulesTest {

    /**
     * The test loads succeed for this unit id, while ids such as bad-1 and bad-2 fail, and those
     * failures drive the fallback chains.
     */
    private val good = "ca-app-pub-1/2"
    private val app get() = RuntimeEnvironment.getApplication()
    private val sp get() = AdSharePreferenceUtil.adSpManager
    private val request get() = AdRequest.Builder().build()

    @Before
    fun setUp() = resetAppState()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun put(key: String, value: Any) = AdSharePreferenceUtil.put(key, value)
    /**
     * Answers -1 for a missing key, so a 0 read back means the counter was written as 0.
     */
    private fun num(key: String) = sp.getInt(key, -1)

    // Each resume zeroes the counters once the day has passed, turns off the slots at
    // their caps (all of them at the overall cap) and drops cached ads past their expiry.
    @Test
    fun resumeResetsTheDayAppliesCapsAndDropsExpiredAds() {
        // The day and cap checks run on ResultActivity's resume. Starting it with leopardResult 1
        // and idling lets its setup finish before any preferences are seeded.
        val screen = Robolectric.buildActivity(
            ResultActivity::class.java, Intent(app, ResultActivity::class.java).putExtra("leopardResult", 1)
        ).setup()
        idle()
        val now = System.currentTimeMillis()
        // The values are written while the screen is paused, so the next resume is the first to
        // read them.
        fun resumeWith(vararg prefs: Pair<String, Any>) {
            screen.pause()
            prefs.forEach { put(it.first, it.second) }
            screen.resume()
        }
        fun flags() = listOf(
            FlashAdControl.flashIsCanShowAd, MainAdControl.mainIsCanShowAd,
            StepAdControl.stepIsCanShowAd, ResultAdControl.resultIsCanShowAd
        )
        // The deadline is 1 ms in the past, so the day is over. Resume empties the time and zeroes
        // the counters, and 8 overall clicks and 10 main shows no longer block any slot.
        resumeWith("adShowControlTime" to "${now - 1}", "allAdClickNum" to 8, "mainAdShowNum" to 10, "stepAdClickNum" to 2)
        assertEquals("", sp.getString("adShowControlTime", null))
        for (key in listOf("allAdClickNum", "mainAdShowNum", "stepAdClickNum")) assertEquals(key, 0, num(key))
        assertEquals(listOf(true, true, true, true), flags())

        // With the deadline a minute ahead, the counters are kept. Flash at 10 shows and result at
        // 2 clicks hit their slot caps, which gives flags in the order flash, main, step, result.
        resumeWith("adShowControlTime" to "${now + 60_000}", "flashAdShowNum" to 10, "resultAdClickNum" to 2)
        assertEquals(10, num("flashAdShowNum"))
        assertEquals(listOf(false, true, true, false), flags())
        // 40 overall shows reach the shared cap, which also turns off main and step.
        resumeWith("allAdShowNum" to 40)
        assertEquals(listOf(false, false, false, false), flags())

        // One interstitial is stored in both the flash and the step slot, so their expiries can be
        // told apart below.
        InterstitialAd.load(app, good, request, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                FlashAdControl.flashAd = interstitialAd
                StepAdControl.stepAd = interstitialAd
            }
        })
        AdLoader.Builder(app, good).forNativeAd { MainAdControl.mainAd = it }.build().loadAd(request)
        idle()
        // This test loads no result ad itself, so a non-null ad here came from the screen's setup.
        assertNotNull(ResultAdControl.resultAd)
        // Flash and main expired 1 ms ago and are dropped. Step expires in a minute and stays, and
        // the empty result expiry leaves that ad in place.
        resumeWith("flashAdInvalidTime" to "${now - 1}", "mainAdInvalidTime" to "${now - 1}",
            "stepAdInvalidTime" to "${now + 60_000}", "resultAdInvalidTime" to "")
        assertNull(FlashAdControl.flashAd)
        assertNull(MainAdControl.mainAd)
        assertNotNull(StepAdControl.stepAd)
        assertNotNull(ResultAdControl.resultAd)
    }

    // Caps: under 40 shows / 8 clicks overall and 10 / 2 per slot; shows and clicks are counted
    // only while under both, and a later flash show keeps the day's deadline.
    @Test
    fun capsAreStrictAndCountingStopsAtThem() {
        // Pairs each predicate with its key prefix; for example, "all" gives allAdShowNum and
        // allAdClickNum.
        val checks = listOf(
            "all" to AllControl::isShowAd, "flash" to AllControl::isCanShowFlashAd,
            "main" to AllControl::isCanShowMainAd, "step" to AllControl::isCanShowStepAd,
            "result" to AllControl::isCanShowResultAd
        )
        for ((slot, allowed) in checks) {
            val (shows, clicks) = if (slot == "all") 40 to 8 else 10 to 2
            // One below both caps, such as 39 shows and 7 clicks overall, is allowed. Shows at the
            // cap are refused, and so are clicks at the cap, so both limits are strict.
            put("${slot}AdShowNum", shows - 1)
            put("${slot}AdClickNum", clicks - 1)
            assertTrue(slot, allowed())
            put("${slot}AdShowNum", shows)
            assertFalse(slot, allowed())
            put("${slot}AdShowNum", shows - 1)
            put("${slot}AdClickNum", clicks)
            assertFalse(slot, allowed())
            // Clearing between slots stops counters left at a cap from refusing the next slot.
            sp.edit().clear().commit()
        }

        val step = StepAdShowCallback {}
        // From 39 overall, the first show brings allAdShowNum to 40 and stepAdShowNum to 1. The
        // second show counts nowhere because the overall cap is now reached.
        put("allAdShowNum", 39)
        repeat(2) { step.onAdShowedFullScreenContent() }
        assertEquals(40, num("allAdShowNum"))
        assertEquals(1, num("stepAdShowNum"))
        sp.edit().clear().commit()

        // From 1 step click, the first click reaches 2 and writes allAdClickNum 1. The second
        // click stops at the step cap.
        put("stepAdClickNum", 1)
        repeat(2) { step.onAdClicked() }
        assertEquals(2, num("stepAdClickNum"))
        assertEquals(1, num("allAdClickNum"))
        // Result shows work the same way: 9 becomes 10 with one overall show, and the repeat adds
        // nothing.
        put("resultAdShowNum", 9)
        repeat(2) { AllControl.handleResultAdShowNum() }
        assertEquals(10, num("resultAdShowNum"))
        assertEquals(1, num("allAdShowNum"))

        // A flash show keeps an existing deadline. With overall clicks at 8, neither the show nor
        // the click is counted, so no flash key is written.
        put("adShowControlTime", "12345")
        put("allAdClickNum", 8)
        val flash = FlashAdShowCallback {}
        flash.onAdShowedFullScreenContent()
        flash.onAdClicked()
        assertEquals("12345", sp.getString("adShowControlTime", ""))
        assertFalse(sp.contains("flashAdShowNum"))
        assertFalse(sp.contains("flashAdClickNum"))
    }

    // Interstitial chains: failing ids fall through to the next, a load stores the ad and its
    // 50-minute expiry; when every id fails the position and id go back to the first with one
    // final false.
    @Test
    fun interstitialChainsFallBackAndEndAtTheFirstPosition() {
        val now = System.currentTimeMillis()
        val answers = mutableListOf<Boolean>()
        // Gives both controls the same id list at position 0 with no cached ad. It then requests
        // the first id through each slot's load callback and collects the answers in order.
        fun loadBoth(vararg ids: String) {
            FlashAdControl.apply { flashAdList = ids.toMutableList(); flashAdId = ids[0]; flashPosition = 0; flashAd = null }
            StepAdControl.apply { stepAdList = ids.toMutableList(); stepAdId = ids[0]; stepPosition = 0; stepAd = null }
            answers.clear()
            InterstitialAd.load(app, ids[0], request, FlashAdLoadCallback(app) { answers += it })
            InterstitialAd.load(app, ids[0], request, StepAdLoadCallback(app) { answers += it })
            idle()
        }
        // With two failing ids and then a good one, each slot answers true once and stops at
        // position 2 with the good id and a stored ad.
        loadBoth("bad-1", "bad-2", good)
        assertEquals(listOf(true, true), answers)
        assertEquals(2, FlashAdControl.flashPosition)
        assertEquals(good, FlashAdControl.flashAdId)
        assertNotNull(FlashAdControl.flashAd)
        assertEquals(2, StepAdControl.stepPosition)
        assertEquals(good, StepAdControl.stepAdId)
        assertNotNull(StepAdControl.stepAd)
        for (slot in listOf("flash", "step")) {
            // The stored expiry is the load time plus 3,000,000 ms (50 minutes), so subtracting
            // that lands between the test's start and now.
            assertTrue(sp.getString("${slot}AdInvalidTime", "")!!.toLong() - 3_000_000 in now..System.currentTimeMillis())
        }

        // When every id fails, each slot answers false once, goes back to position 0 and the first
        // id, holds no ad and leaves its request flag cleared.
        loadBoth("bad-1", "bad-2")
        assertEquals(listOf(false, false), answers)
        assertEquals(0, FlashAdControl.flashPosition)
        assertEquals(0, StepAdControl.stepPosition)
        assertEquals("bad-1", FlashAdControl.flashAdId)
        assertEquals("bad-1", StepAdControl.stepAdId)
        assertNull(FlashAdControl.flashAd)
        assertNull(StepAdControl.stepAd)
        assertFalse(FlashAdControl.flashRequestLimit || StepAdControl.stepRequestLimit)
    }

    // Native chains: the same fallback for the main and result units; the final failure answers
    // an empty string, puts the position and id back to the first and frees the request.
    @Test
    fun nativeChainsFallBackAndEndWithAnEmptyAnswer() {
        val main = mutableListOf<Any>()
        val result = mutableListOf<Any>()
        fun loadBoth(vararg ids: String) {
            MainAdControl.apply { mainAdList = ids.toMutableList(); mainAdId = ids[0]; mainPosition = 0 }
            ResultAdControl.apply { resultAdList = ids.toMutableList(); resultAdId = ids[0]; resultPosition = 0 }
            main.clear()
            result.clear()
            // Only the first lambda's answers are collected; the second lambda does nothing here.
            MainAdUtil.requestMainAd(app, { main += it }, {})
            ResultAdUtil.requestResultAd(app, { result += it }, {})
            idle()
        }
        // bad-1 fails and good loads, giving exactly one answer per slot: the same NativeAd that
        // the control stores.
        loadBoth("bad-1", good)
        assertTrue(main.single() is NativeAd)
        assertSame(main.single(), MainAdControl.mainAd)
        assertEquals(good, MainAdControl.mainAdId)
        assertTrue(result.single() is NativeAd)
        assertSame(result.single(), ResultAdControl.resultAd)
        assertEquals(good, ResultAdControl.resultAdId)

        // Clearing the ads makes the later null checks reflect the failing run rather than the
        // earlier success.
        MainAdControl.mainAd = null
        ResultAdControl.resultAd = null
        loadBoth("bad-1", "bad-2")
        // A total failure answers a single empty string instead of an ad.
        assertEquals(listOf<Any>(""), main)
        assertEquals(listOf<Any>(""), result)
        assertEquals(0, MainAdControl.mainPosition)
        assertEquals(0, ResultAdControl.resultPosition)
        assertEquals("bad-1", MainAdControl.mainAdId)
        assertEquals("bad-1", ResultAdControl.resultAdId)
        assertNull(MainAdControl.mainAd)
        assertNull(ResultAdControl.resultAd)
        assertFalse(MainAdControl.mainRequestLimit || ResultAdControl.resultRequestLimit)
    }

    @Test
    fun timeFormats() {
        // 3,723,999 ms is 1 h 2 min 3.999 s, and the fraction of a second is dropped.
        assertEquals("01:02:03", TimeUtil.stringForFullTime(3_723_999))
        assertEquals("01", TimeUtil.stringForHourTime(3_723_000))
        assertEquals("02:03", TimeUtil.stringForNoHourTime(3_723_000))
        // 90,000,000 ms is 25 h, and hours do not wrap at 24.
        assertEquals("25:00:00", TimeUtil.stringForFullTime(90_000_000))
    }
}
