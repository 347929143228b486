/*
 * Exercises native ads end to end under Robolectric. Each fallback test seeds an ad control's unit
 * list with a failing unit ahead of `good`, drives real activities, then drains the main looper so
 * posted load and show callbacks run. It then reads the counters kept through
 * AdSharePreferenceUtil. The ad view is identified by asking DataBinding which generated binding
 * inflated the container's first child, so the plain or organic layout can be asserted by type.
 * The organic test feeds InitOrganicListener fixed referrers and checks the global
 * LeopardFlags.isOrganic mark.
 */
package com.evdetra.speedbooster

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.evdetra.speedbooster.activity.FlashActivity
import com.evdetra.speedbooster.activity.MainActivity
import com.evdetra.speedbooster.activity.ResultActivity
import com.evdetra.speedbooster.core.AdSharePreferenceUtil
import com.evdetra.speedbooster.core.main.MainAdControl
import com.evdetra.speedbooster.core.result.ResultAdControl
import com.evdetra.speedbooster.databinding.LeopardAdBinding
import com.evdetra.speedbooster.databinding.LeopardAdOrganicBinding
import com.evdetra.speedbooster.util.InitOrganicListener
import com.google.android.gms.internal.ads.LeopardFlags
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NativeAdTest {

    /**
     * Unit id that each fallback test expects the control to settle on after the first entry
     * fails.
     */
    private val good = "ca-app-pub-1/2"
    /**
     * Getters, so each access reads the current application and preference manager instead of
     * values captured when the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val sp get() = AdSharePreferenceUtil.adSpManager

    @Before
    fun setUp() = resetAppState()

    /**
     * Runs the tasks already queued on the paused main looper; ad load, show and click callbacks
     * are posted there and stay pending until this is called.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The -1 default makes a counter that was never written fail an assert, instead of reading as
     * 0.
     */
    private fun num(key: String) = sp.getInt(key, -1)
    /**
     * getBinding gives the binding that inflated the first child, or null if DataBinding did not
     * inflate it; callers cast or type-check it to tell which layout was used.
     */
    private fun adIn(container: ViewGroup) =
        DataBindingUtil.getBinding<ViewDataBinding>(container.getChildAt(0))

    /** Answers a fixed referrer, as the store's install-referrer service would. */
    private class Referrer(private val referrer: String) : InstallReferrerClient() {
        override fun isReady() = true
        // Connects to nothing: the tests call onInstallReferrerSetupFinished themselves with
        // whatever answer code they need.
        override fun startConnection(listener: InstallReferrerStateListener) {}
        override fun endConnection() {}
        // The referrer text goes under the install_referrer key, which is the key ReferrerDetails
        // reads it back from.
        override fun getInstallReferrer() = ReferrerDetails(Bundle().apply { putString("install_referrer", referrer) })
    }

    // The main native ad: the splash preloads it through the fallback chain, the main screen
    // shows it in the plain layout and counts one show, a click is counted and hides it.
    @Test
    fun mainNativeAdFallsBackShowsOnceAndHidesWhenClicked() {
        // The first unit must fail, so the load falls through to `good`; mainAdId starts on that
        // unit so the assert below proves the id advanced.
        MainAdControl.mainAdList = mutableListOf("bad-unit", good)
        MainAdControl.mainAdId = "bad-unit"
        val flash = Robolectric.buildActivity(FlashActivity::class.java).setup()
        idle()
        assertEquals(good, MainAdControl.mainAdId)
        // The splash hands over before the main screen is drawn (drawing runs its clock on).
        flash.pause()
        // The main screen reaches resume before the splash is stopped and destroyed, which matches
        // the platform's order when one activity starts another.
        val screen = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume()
        flash.stop().destroy()
        // visible() attaches the window, so the container and ad views are laid out and drawn.
        val main = screen.visible().get()
        idle()
        val container = main.leopardBinding.adContainer
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals(1, container.childCount)
        val ad = adIn(container) as LeopardAdBinding
        assertEquals(1, num("mainAdShowNum"))
        assertEquals(1, num("allAdShowNum"))
        // The show leaves this key stored as an empty string; the null default would expose a key
        // that was never written.
        assertEquals("", sp.getString("mainAdInvalidTime", null))

        // A click on the headline counts one click on both counters and hides the container.
        ad.adHeadline.performClick()
        assertEquals(View.GONE, container.visibility)
        assertEquals(1, num("mainAdClickNum"))
        assertEquals(1, num("allAdClickNum"))
        assertNull(MainAdControl.mainAd)
    }

    // The result native ads: the result screen loads through the fallback chain, fills both slots
    // (each counted), and a click is counted and hides both.
    @Test
    fun resultNativeAdsFallBackFillBothSlotsAndHideWhenClicked() {
        ResultAdControl.resultAdList = mutableListOf("bad-unit", good)
        // Starts on the failing unit, so the assert below shows the control moved on to `good`.
        ResultAdControl.resultAdId = "bad-unit"
        // leopardResult 1 opens the connected view, which holds both ad slots.
        val result = Robolectric.buildActivity(
            ResultActivity::class.java, Intent(app, ResultActivity::class.java).putExtra("leopardResult", 1)
        ).setup().get()
        idle()
        assertEquals(good, ResultAdControl.resultAdId)
        val slots = listOf(result.leopardBinding.adContainer, result.leopardBinding.adContainerTwo)
        for (slot in slots) {
            assertEquals(View.VISIBLE, slot.visibility)
            assertTrue(adIn(slot) is LeopardAdBinding)
        }
        // Each filled slot counts as a show, so both counters read 2 and not 1.
        assertEquals(2, num("resultAdShowNum"))
        assertEquals(2, num("allAdShowNum"))

        (adIn(slots[1]) as LeopardAdBinding).adCallToAction.performClick()
        for (slot in slots) assertEquals(View.GONE, slot.visibility)
        assertEquals(1, num("resultAdClickNum"))
        assertEquals(1, num("allAdClickNum"))
        assertNull(ResultAdControl.resultAd)
    }

    // An OK referrer naming "organic" marks the install organic and the main ad uses the
    // organic layout; other answer codes leave the mark, a non-organic referrer clears it.
    @Test
    fun organicReferrerSwitchesTheAdLayout() {
        // OK with a referrer naming utm_medium=organic sets the shared organic mark.
        InitOrganicListener(Referrer("utm_source=google-play&utm_medium=organic"))
            .onInstallReferrerSetupFinished(InstallReferrerResponse.OK)
        assertTrue(LeopardFlags.isOrganic)
        // One listener with a paid referrer is reused: every non-OK code must leave the earlier
        // organic mark in place.
        val paid = InitOrganicListener(Referrer("utm_source=ads&utm_medium=cpc"))
        for (code in intArrayOf(
            InstallReferrerResponse.SERVICE_UNAVAILABLE, InstallReferrerResponse.FEATURE_NOT_SUPPORTED,
            InstallReferrerResponse.DEVELOPER_ERROR, InstallReferrerResponse.SERVICE_DISCONNECTED
        )) {
            paid.onInstallReferrerSetupFinished(code)
            assertTrue(LeopardFlags.isOrganic)
        }
        // With the mark set, the main screen loads an ad and inflates the organic layout variant.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertNotNull(MainAdControl.mainAd)
        assertTrue(adIn(main.leopardBinding.adContainer) is LeopardAdOrganicBinding)

        // Only an OK answer with the paid referrer clears the mark. Because isOrganic is global,
        // the failure codes are checked before this step.
        paid.onInstallReferrerSetupFinished(InstallReferrerResponse.OK)
        assertFalse(LeopardFlags.isOrganic)
    }
}
