/*
 * Robolectric tests of the main screen's VPN flow against local sockets. They cover storing the
 * server list, connecting and disconnecting through the step interstitial to the result screen,
 * the fail dialog, and the server picker and its icons. They also cover traffic figures, the side
 * menu, Back handling and the VPN consent screen. Steps holds the shared helpers. openPorts binds
 * loopback ports so that connections to the servers succeed. waitFor polls in real time while
 * draining the looper. connect and closeStepAd drive a tap through to the ResultActivity intent.
 * Each test resets app state, makes VpnService.prepare need no consent unless told otherwise, and
 * closes its sockets afterwards.
 */
package com.evdetra.speedbooster

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.net.Uri
import android.os.Looper
import android.text.format.Formatter
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdetra.speedbooster.activity.MainActivity
import com.evdetra.speedbooster.activity.ResultActivity
import com.evdetra.speedbooster.dialog.FailDialog
import com.evdetra.speedbooster.dialog.ServerDialog
import com.github.shadowsocks.Core
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.database.Profile
import com.google.android.gms.internal.ads.LeopardFlags
import com.google.android.gms.internal.ads.LeopardConfig
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTrafficStats
import org.robolectric.shadows.ShadowVpnService

/**
 * Lookup helpers that fail at once through !! when an id is missing from the layout.
 */
internal fun Activity.view(id: Int): View = findViewById<View>(id)!!
private fun View.view(id: Int): View = findViewById<View>(id)!!
private fun android.app.Dialog.view(id: Int): View = findViewById<View>(id)!!
internal fun Activity.text(id: Int) = (view(id) as TextView).text.toString()
private fun View.text(id: Int) = (view(id) as TextView).text.toString()

/** Steps shared by the main and result screen tests. */
internal object Steps {
    // Index i of names matches index i of flags, and the names are listed in the order the screen
    // stores its profiles.
    val names = listOf("United-States", "Canada", "Australia", "Japanese")
    val flags = listOf(R.mipmap.united_states, R.mipmap.canada, R.mipmap.australia, R.mipmap.japanese)
    private val sockets = ArrayList<ServerSocket>()

    // A name not in the list gives index -1, so the lookup throws.
    fun flagOf(name: CharSequence) = flags[names.indexOf(name.toString())]

    /** Opens the servers' ports (18301-18304 by default) so the proxy core's connect answers. */
    fun openPorts(vararg ports: Int = intArrayOf(18301, 18302, 18303, 18304)) = ports.forEach {
        sockets += ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress("127.0.0.1", it)) }
    }

    fun closePorts() { sockets.forEach { it.close() }; sockets.clear() }

    // With the default 0 ms, this runs only the tasks that are already due.
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the background TCP answer arrive; only frames of running view animations move the clock. */
    fun waitFor(what: String, done: () -> Boolean) {
        // Up to 300 polls, 20 ms apart, give about 6 s of real time. The sleep lets the background
        // connection thread progress, and the failure message names the awaited step.
        repeat(300) { if (done()) return; Thread.sleep(20); idle() }
        fail("timed out waiting for $what")
    }

    fun main(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

    // The resource id the ImageView's drawable was built from, compared against R.mipmap ids.
    fun icon(v: View) = shadowOf((v as ImageView).drawable).createdFromResId

    /** Tap, Connecting, Connected, step ad shown and closed: returns the ResultActivity intent. */
    fun connect(c: ActivityController<MainActivity>, tap: View = c.get().view(R.id.vpnImg)): Intent {
        // After the tap, 100 ms of looper time shows the Connecting label, then the helper waits
        // for the link flag and the step ad.
        tap.performClick()
        idle(100)
        assertEquals("Connecting…", c.get().text(R.id.vpnMsgBtn))
        waitFor("Connected") { LeopardFlags.isLinkVpn }
        return closeStepAd(c)
    }

    fun closeStepAd(c: ActivityController<MainActivity>): Intent {
        // The step ad shows up as the latest showing dialog, and dismissing it makes the screen
        // start ResultActivity.
        waitFor("step ad") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        val next = shadowOf(c.get()).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, next.component!!.className)
        return next
    }

    /** Back from the result screen: the main screen resumes. */
    fun back(c: ActivityController<MainActivity>) { c.pause().resume(); idle() }

    // Builds the result screen from the intent the main screen started, then drains the looper.
    fun result(intent: Intent): ResultActivity =
        Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get().also { idle() }
}

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Visibility of these three views tells the states apart: idle is true, true, false and
     * connected is false, false, true.
     */
    private val ids = listOf(R.id.vpnMessage, R.id.tapGroup, R.id.timeView)

    @Before
    fun setUp() {
        resetAppState()
        // A null prepare result means VPN consent is already granted, so a tap connects without a
        // consent screen.
        ShadowVpnService.setPrepareResult(null)
    }

    @After
    fun tearDown() = Steps.closePorts()

    private fun visible(a: Activity) = ids.map { a.view(it).visibility == View.VISIBLE }

    @Test
    fun setUpStoresServersShowsIdleAndBindsToTheService() {
        Steps.openPorts()
        val c = Steps.main()
        val a = c.get()
        // Setup stores one profile per configured server, in configuration order.
        assertEquals(Steps.names, PrivateDatabase.profileDao.listAll().map { it.name })
        assertEquals(listOf(true, true, false), visible(a))
        // Before any connection the screen shows the generic label rather than a server name.
        assertEquals("Smart Server", a.text(R.id.name))
        // The service, started from outside, reports to the bound screen on the server chosen.
        Core.startService()
        Steps.waitFor("Connected reported") { LeopardFlags.isLinkVpn }
        Steps.back(c)
        val name = a.text(R.id.name)
        assertTrue(name, name in Steps.names)
        // The flag shown for the chosen server must match that server's name.
        assertEquals(Steps.flagOf(name), Steps.icon(a.view(R.id.eView)))
    }

    @Test
    fun tapConnectsTicksTimeShowsStepAdThenConnectedResult() {
        Steps.openPorts()
        val c = Steps.main()
        val a = c.get()
        a.view(R.id.vpnImg).performClick()
        Steps.idle(100)
        assertEquals("Connecting…", a.text(R.id.vpnMsgBtn))
        Steps.waitFor("Connected") { LeopardFlags.isLinkVpn }
        val intent = Steps.closeStepAd(c)
        // leopardResult is 1 after a connect and 0 after a disconnect.
        assertEquals(1, intent.getIntExtra("leopardResult", -1))
        // Pausing the main screen before the result opens matches the order the user sees;
        // Steps.back resumes it afterwards.
        c.pause()
        val r = Steps.result(intent)
        assertEquals(View.VISIBLE, r.view(R.id.successView).visibility)
        assertEquals(View.GONE, r.view(R.id.failView).visibility)
        Steps.back(c)
        assertEquals("Disconnect", a.text(R.id.vpnMsgBtn))
        assertEquals(listOf(false, false, true), visible(a))
        // The session time counts on, a second a tick.
        val start = seconds(a)
        // Two seconds of looper time must add exactly 2 to the displayed session time.
        Steps.idle(2000)
        assertEquals(start + 2, seconds(a))
    }

    /**
     * Parses the mm:ss label; for example, 03:07 gives 187.
     */
    private fun seconds(a: Activity) = a.text(R.id.time).split(":").let { it[0].toInt() * 60 + it[1].toInt() }

    @Test
    fun tapWhileConnectedStopsAndShowsDisconnectedResult() {
        Steps.openPorts()
        // Baselines of 1000 bytes each are set before connecting, and the later increases of 3000
        // sent and 70000 received are what the screen reports.
        ShadowTrafficStats.setTotalTxBytes(1000)
        ShadowTrafficStats.setTotalRxBytes(1000)
        val c = Steps.main()
        val a = c.get()
        Steps.connect(c)
        Steps.back(c)
        ShadowTrafficStats.setTotalTxBytes(1000 + 3000)
        ShadowTrafficStats.setTotalRxBytes(1000 + 70000)
        // Three seconds let the timer and the traffic figures refresh before they are read.
        Steps.idle(3000)
        val time = a.text(R.id.time)
        val down = a.text(R.id.sContent)
        val up = a.text(R.id.eContent)
        a.view(R.id.vpnImg).performClick()
        Steps.idle(100)
        assertEquals("Disconnecting…", a.text(R.id.vpnMsgBtn))
        // The link flag is already cleared while the label still shows Disconnecting.
        assertFalse(LeopardFlags.isLinkVpn)
        Steps.idle(1000)
        val intent = Steps.closeStepAd(c)
        assertEquals(0, intent.getIntExtra("leopardResult", -1))
        c.pause()
        val r = Steps.result(intent)
        assertEquals(View.VISIBLE, r.view(R.id.failView).visibility)
        // The result screen shows the main screen's mm:ss with an hour field in front.
        assertEquals("00:$time", r.text(R.id.time))
        assertEquals(down, r.text(R.id.downFailStartContent))
        assertEquals(up, r.text(R.id.downFailEndContent))
        val name = r.text(R.id.name)
        assertTrue(name, name in Steps.names)
        assertEquals(Steps.flagOf(name), Steps.icon(r.view(R.id.startImg)))
        // All configured servers point at the loopback host, so the result shows that address.
        assertEquals("127.0.0.1", r.text(R.id.ip))
    }

    /**
     * Returns the fragment tagged fail only while its dialog is showing, so null covers both
     * absent and dismissed.
     */
    private fun failDialog(a: MainActivity): FailDialog? =
        (a.supportFragmentManager.findFragmentByTag("fail") as FailDialog?)?.takeIf { it.dialog?.isShowing == true }

    // A failed connect: the fail dialog's cancel, then its retry
    @Test
    fun failedConnectShowsFailDialogCancelThenRetryConnects() {
        // No ports are opened, so the connection attempt fails and the fail dialog appears.
        val c = Steps.main()
        val a = c.get()
        a.view(R.id.vpnImg).performClick()
        Steps.idle(100)
        Steps.waitFor("fail dialog") { failDialog(a) != null }
        assertFalse(LeopardFlags.isLinkVpn)
        assertEquals(listOf(true, true, false), visible(a))
        assertTrue(a.text(R.id.name) in Steps.names)
        failDialog(a)!!.dialog!!.view(R.id.cancel).performClick()
        Steps.idle()
        assertNull(failDialog(a))
        // A second failure opens the dialog again; its retry picks a server and connects.
        a.view(R.id.vpnImg).performClick()
        Steps.idle(100)
        Steps.waitFor("second fail dialog") { failDialog(a) != null }
        // The ports are opened only now, so only the retry can succeed.
        Steps.openPorts()
        failDialog(a)!!.dialog!!.view(R.id.retry).performClick()
        Steps.idle(100)
        assertNull(failDialog(a))
        assertEquals("Connecting…", a.text(R.id.vpnMsgBtn))
        Steps.waitFor("Connected after retry") { LeopardFlags.isLinkVpn }
        val profile = Steps.closeStepAd(c).getSerializableExtra("profile") as Profile
        assertTrue(profile.name in Steps.names)
    }

    /**
     * Opens the picker from middleView, finds the ServerDialog by its server tag and returns every
     * row's item view. Each row must already be laid out, or !! throws.
     */
    private fun rows(a: MainActivity): List<View> {
        a.view(R.id.middleView).performClick()
        Steps.idle()
        val dialog = a.supportFragmentManager.findFragmentByTag("server") as ServerDialog
        val list = dialog.dialog!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Checks that each row's flag matches its name, then returns the row's selection-mark icon id.
     */
    private fun marks(rows: List<View>) = rows.map {
        assertEquals(Steps.flagOf(it.text(R.id.name)), Steps.icon(it.view(R.id.img)))
        Steps.icon(it.view(R.id.icon))
    }

    // The server picker with the server icons and the selected mark
    @Test
    fun serverPickerListsFlagsMarksCurrentAndPicksConnectOrSwitch() {
        Steps.openPorts()
        val c = Steps.main()
        val a = c.get()
        var list = rows(a)
        assertEquals(Steps.names, list.map { it.text(R.id.name) })
        // Before any connection no row carries the selected mark.
        assertEquals(List(4) { R.mipmap.leopard_u }, marks(list))
        // Tapping the Canada row connects to it through the same helper that a tap on the main
        // button uses.
        var profile = Steps.connect(c, list[1]).getSerializableExtra("profile") as Profile
        assertEquals("Canada", profile.name)
        Steps.back(c)
        assertEquals("Canada", a.text(R.id.name))
        list = rows(a)
        // After connecting to Canada, only the second row shows the selected mark.
        assertEquals(listOf(R.mipmap.leopard_u, R.mipmap.leopard_v, R.mipmap.leopard_u, R.mipmap.leopard_u), marks(list))
        // A pick while connected switches servers (reload) and ends on the connected result.
        profile = Steps.connect(c, list[3]).getSerializableExtra("profile") as Profile
        // A pick while connected ends on Japanese, the fourth row.
        assertEquals("Japanese", profile.name)
        Steps.back(c)
        assertEquals("Japanese", a.text(R.id.name))
        assertEquals(R.mipmap.japanese, Steps.icon(a.view(R.id.eView)))
    }

    // Icon matching: a server whose name matches no flag gets leopard_e, on the main screen and in the picker.
    @Test
    fun unknownServerNameGetsDefaultIcon() {
        // A single server whose name matches none of the flags, listening only on the port opened
        // next.
        LeopardConfig.leopardServer = """{"vpn":[{"name":"Atlantis","host":"127.0.0.1","remotePort":18302}]}"""
        Steps.openPorts(18302)
        val c = Steps.main()
        val profile = Steps.connect(c).getSerializableExtra("profile") as Profile
        // The profile itself carries the fallback icon, not only the views.
        assertEquals(R.mipmap.leopard_e, profile.icon)
        Steps.back(c)
        assertEquals(R.mipmap.leopard_e, Steps.icon(c.get().view(R.id.eView)))
        val row = rows(c.get()).single()
        assertEquals(R.mipmap.leopard_e, Steps.icon(row.view(R.id.img)))
        // The only row is the current server, so it shows the selected mark.
        assertEquals(R.mipmap.leopard_v, Steps.icon(row.view(R.id.icon)))
    }

    // Traffic on the main screen and, live, on the connected result
    @Test
    fun trafficShowsOnMainAndLiveOnResult() {
        Steps.openPorts()
        ShadowTrafficStats.setTotalTxBytes(500)
        ShadowTrafficStats.setTotalRxBytes(500)
        val c = Steps.main()
        val a = c.get()
        val intent = Steps.connect(c)
        ShadowTrafficStats.setTotalTxBytes(500 + 2048)
        // 5 MiB received is the download figure and 2048 bytes sent is the upload figure, each
        // measured from the 500-byte baseline.
        ShadowTrafficStats.setTotalRxBytes(500 + 5 * 1024 * 1024)
        // 600 ms lets the periodic traffic refresh run at least once.
        Steps.idle(600)
        // Received bytes are the download figure, sent bytes the upload one.
        assertEquals(Formatter.formatFileSize(a, 5L * 1024 * 1024), a.text(R.id.sContent))
        assertEquals(Formatter.formatFileSize(a, 2048), a.text(R.id.eContent))
        c.pause()
        val r = Steps.result(intent)
        // The result screen keeps updating, so new totals of 9 MiB and 9000 bytes must appear
        // there too.
        ShadowTrafficStats.setTotalTxBytes(500 + 9000)
        ShadowTrafficStats.setTotalRxBytes(500 + 9 * 1024 * 1024)
        Steps.idle(600)
        assertEquals(Formatter.formatFileSize(a, 9L * 1024 * 1024), r.text(R.id.downContext))
        assertEquals(Formatter.formatFileSize(a, 9000), r.text(R.id.upContext))
    }

    @Test
    fun sideMenuSlidesSharesRatesAndOpensPrivacy() {
        val a = Steps.main().get()
        val menu = a.view(R.id.translateView)
        a.view(R.id.aView).performClick()
        Steps.idle(1200)
        // The open position is minus 150 dp in px, rounded half up; for density 2.0 that is -300.
        val open = -(Resources.getSystem().displayMetrics.density * 150 + 0.5f).toInt().toFloat()
        assertEquals(open, menu.translationX)
        // A second tap slides the menu closed and a third opens it again, so the button toggles.
        a.view(R.id.aView).performClick()
        Steps.idle(1200)
        assertEquals(0f, menu.translationX)
        a.view(R.id.aView).performClick()
        Steps.idle(1200)
        assertEquals(open, menu.translationX)

        val shadow = shadowOf(a)
        a.view(R.id.bView).performClick()
        // Share opens a chooser that wraps an ACTION_SEND whose text ends with this package's
        // store id.
        val chooser = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=com.evdetra.speedbooster"))

        a.view(R.id.cView).performClick()
        // Rate first tries the market scheme, which resolves here because activity checks are off.
        assertEquals("market://details?id=com.evdetra.speedbooster", shadow.nextStartedActivity.dataString)
        // No store app: the store page opens in a browser.
        val web = "https://play.google.com/store/apps/details?id=com.evdetra.speedbooster"
        // With checks on, any intent that no activity resolves throws ActivityNotFoundException.
        // Only the browser URL is registered, so the market intent fails and the web fallback is
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        shadowOf(a.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        a.view(R.id.cView).performClick()
        assertEquals(web, shadow.nextStartedActivity.dataString)
        // Turning checks off again keeps later starts from throwing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)

        a.view(R.id.dView).performClick()
        val privacy = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        // Privacy opens a web page over https.
        assertEquals("https", privacy.data!!.scheme)
    }

    /**
     * Sends both a down and an up event, as a real key press does.
     */
    private fun pressBack(a: Activity) {
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    @Test
    fun backIsIgnoredWhileConnectingAndMovesToBackgroundWhenIdle() {
        Steps.openPorts()
        val c = Steps.main()
        val a = c.get()
        a.view(R.id.vpnImg).performClick()
        // Back during Connecting changes nothing, and the connection still completes.
        pressBack(a)
        Steps.idle(100)
        Steps.waitFor("Connected") { LeopardFlags.isLinkVpn }
        // Back while the step ad is still pending does not move the task away.
        pressBack(a)
        assertFalse(shadowOf(a).isTaskMovedToBack)
        Steps.closeStepAd(c)
        Steps.back(c)
        // Once the result has come and gone, Back moves the task to the background without
        // finishing the activity.
        pressBack(a)
        assertTrue(shadowOf(a).isTaskMovedToBack)
        assertFalse(a.isFinishing)
    }

    // Connect transition through the VPN consent screen: refused, then granted.
    @Test
    fun consentScreenRefusedKeepsIdleGrantedConnects() {
        Steps.openPorts()
        // A non-null prepare result makes the tap start the consent screen for result.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.CONSENT"))
        val a = Steps.main().get()
        val shadow = shadowOf(a)
        a.view(R.id.vpnImg).performClick()
        Steps.idle()
        var consent = shadow.nextStartedActivityForResult
        assertNotNull(consent)
        // A refusal leaves the screen in its idle layout and unlinked, even 3 s later.
        shadow.receiveResult(consent.intent, Activity.RESULT_CANCELED, null)
        Steps.idle(3000)
        assertEquals(listOf(true, true, false), visible(a))
        assertFalse(LeopardFlags.isLinkVpn)
        // Refusal re-enables the button: the next tap asks again.
        a.view(R.id.vpnImg).performClick()
        Steps.idle()
        consent = shadow.nextStartedActivityForResult
        // Accepting consent goes straight to Connecting and then to a connection.
        shadow.receiveResult(consent.intent, Activity.RESULT_OK, null)
        Steps.idle(100)
        assertEquals("Connecting…", a.text(R.id.vpnMsgBtn))
        Steps.waitFor("Connected") { LeopardFlags.isLinkVpn }
    }
}
