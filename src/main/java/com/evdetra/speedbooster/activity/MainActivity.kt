/*
 * Runs the main screen of a Shadowsocks-based VPN client. At launch it imports a JSON server list
 * into the profile database, picks a random server and binds to the VPN service through
 * ShadowsocksConnection. A connect tap or a server choice goes through the connect launcher to
 * enterStep, which starts, reloads or stops the service; changeStatus then turns the service
 * states into layouts, a connection timer and a jump to ResultActivity. Interstitial step ads and
 * native result and main ads are loaded around those transitions, and two polling timers wait
 * about ten seconds for the interstitial before moving on. LeopardFlags.isLinkVpn and
 * isClickVpnBtn carry the connection and step state, so onResume can finish a step that was left
 * open; elapsed connection seconds are kept in preferences.
 */
package com.evdetra.speedbooster.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.Resources
import android.database.SQLException
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.text.format.Formatter
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceDataStore
import com.github.shadowsocks.Core
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.PrivateDatabase
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.preference.DataStore
import com.github.shadowsocks.preference.OnPreferenceDataStoreChangeListener
import com.github.shadowsocks.utils.DirectBoot
import com.github.shadowsocks.utils.StartService
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.internal.ads.LeopardFlags
import com.google.android.gms.internal.ads.LeopardConfig
import com.google.gson.Gson
import com.evdetra.speedbooster.R
import com.evdetra.speedbooster.base.BaseActivity
import com.evdetra.speedbooster.core.AdSharePreferenceUtil
import com.evdetra.speedbooster.core.main.MainAdControl
import com.evdetra.speedbooster.core.main.MainAdUtil
import com.evdetra.speedbooster.core.result.ResultAdControl
import com.evdetra.speedbooster.core.result.ResultAdUtil
import com.evdetra.speedbooster.core.step.StepAdControl
import com.evdetra.speedbooster.core.step.StepAdLoadCallback
import com.evdetra.speedbooster.core.step.StepAdNoOpCallback
import com.evdetra.speedbooster.core.step.StepAdShowCallback
import com.evdetra.speedbooster.databinding.ActivityMainBinding
import com.evdetra.speedbooster.dialog.FailDialog
import com.evdetra.speedbooster.dialog.ServerDialog
import com.evdetra.speedbooster.extend.manyClick
import com.evdetra.speedbooster.javaBean.ServersInfo
import com.evdetra.speedbooster.util.CommunicationUtil
import com.evdetra.speedbooster.util.FunctionUtil
import com.evdetra.speedbooster.util.TimeUtil
import com.evdetra.speedbooster.util.WorldUtil
import java.io.IOException
import java.util.Random
import kotlin.system.exitProcess
import timber.log.Timber

class MainActivity : BaseActivity<ActivityMainBinding>() {

    /**
     * True when a server is picked while already linked, so enterStep calls Core.reloadService
     * instead of Core.startService; onResume and a plain serverSelectCall connect set it back to
     * false.
     */
    private var haveStep = false
    private var failDialog: FailDialog? = null
    private var serverDialog: ServerDialog? = null
    /**
     * True only between onResume and onPause; showStepAd and toResult both check it and do nothing
     * while it is false, so no ad or result screen is opened from the background.
     */
    private var isOnResume = false
    /**
     * Profile last chosen, either at random or from the server dialog; toResult passes it to
     * ResultActivity under the key "profile".
     */
    private var mProfile: Profile? = null
    private var alphaAnimator: ObjectAnimator? = null
    /**
     * Working copy of the elapsed seconds; vpnRecordTimer overwrites it from preferences on every
     * tick before adding one.
     */
    private var vpnRecordTime = 0
    private val vpnLinkTimeHandler = Handler()
    /**
     * Runs once a second while LeopardFlags.isLinkVpn is true. Each tick rereads the stored count,
     * adds one and writes it back, so elapsed seconds persist in preferences rather than only in
     * the field. When the flag is false it copies the count to "vpnLinkTime", zeroes it and stops
     * reposting.
     */
    private val vpnRecordTimer = object : Runnable {
        override fun run() {
            if (LeopardFlags.isLinkVpn) {
                vpnRecordTime = if (AdSharePreferenceUtil.seek("vpnRecordTime")) {
                    AdSharePreferenceUtil.adSpManager.getInt("vpnRecordTime", 0)
                } else 0
                AdSharePreferenceUtil.put("vpnRecordTime", ++vpnRecordTime)
                (vpnRecordTime * 1000).run {
                    val hour = this / 1000 / 3600
                    if (hour > 0) {
                        leopardBinding.timeHour.visibility = View.VISIBLE
                        leopardBinding.timeHour.text = TimeUtil.stringForHourTime(this)
                        leopardBinding.time.text = TimeUtil.stringForNoHourTime(this)
                    } else {
                        leopardBinding.timeHour.visibility = View.INVISIBLE
                        leopardBinding.time.text = TimeUtil.stringForNoHourTime(this)
                    }
                }
                vpnLinkTimeHandler.postDelayed(this, 1000)
            } else {
                AdSharePreferenceUtil.put(
                    "vpnLinkTime", if (AdSharePreferenceUtil.seek("vpnRecordTime")) {
                        AdSharePreferenceUtil.adSpManager.getInt("vpnRecordTime", 0)
                    } else 0
                )
                AdSharePreferenceUtil.put("vpnRecordTime", 0)
                // Removing the callback here drops any other pending tick, so the timer stays
                // stopped until changeStatus posts it again on Connected.
                vpnLinkTimeHandler.removeCallbacks(this)
            }
        }
    }
    /**
     * Profiles read back from the database after the import; changeServer, the fail dialog retry
     * and the disconnect-time bus all pick from it at random.
     */
    private val mProfileList = ArrayList<Profile>()
    private val mIconRes = R.mipmap.leopard_e
    private val mName = "Smart Server"
    /**
     * Name and icon shown for the current profile; they start as the generic entry and are
     * replaced by changeServer(-1) or serverSelectCall.
     */
    private var mServerName = mName
    private var mIcon = mIconRes
    /**
     * -1 means no server was chosen in the dialog; changeServer treats -1 as a request for a
     * random profile.
     */
    private var mServerId = -1L
    private val vpnConnection = ShadowsocksConnection()
    /**
     * Gate for all taps and the back key: cleared while a connect or disconnect step runs, set
     * again on resume, pause, a failed connect, a failed main ad load or a true launcher result.
     */
    private var isCanClick = true
    private val mHandler = Handler()
    /**
     * The StartService lambda posts enterStep 100 ms later; the result lambda only re-enables
     * taps, and only when the result is true.
     */
    private val connect = registerForActivityResult(StartService {
        mHandler.postDelayed({ enterStep() }, 100)
    }) { if (it) isCanClick = true }
    /**
     * Seconds already spent waiting for the step ad; connectedTimer and disConnectedTimer share it
     * and each resets it to 0 when it stops waiting.
     */
    private var requestAdTime = 0
    /**
     * Whether the side panel is slid out; each aView tap flips it and plays the matching open or
     * close animation.
     */
    private var isOpenView = false
    /**
     * Set on Connecting and cleared on Connected or on a Stopped that follows a Stopping, so if it
     * is still true at that Stopped, the attempt never reached Connected.
     */
    private var isStepConnecting = false
    /**
     * Set on Stopping; only a Stopped that follows it clears the traffic labels and runs the
     * after-disconnect steps.
     */
    private var isStepDisConnecting = false

    /**
     * Runs in order: start the pulse animation, wipe and re-import profiles, pick a random server,
     * bind to the service, then post the connection timer.
     */
    override fun leopardInit() {
        alphaAnimator = ObjectAnimator.ofFloat(
            leopardBinding.good, "alpha", 0.3f, 1f, 0.3f
        ).apply {
            duration = 3000
            repeatCount = Animation.INFINITE
            start()
        }

        // 清理数据库
        PrivateDatabase.profileDao.deleteAll()
        // Profiles are deleted before the import below, so the database holds only the current
        // server list, with ids assigned fresh on each launch.
        DirectBoot.clean()
        // 设置服务器
        if (LeopardConfig.leopardServer.isNotEmpty()) {
            try {
                // A JSON parse failure lands in the outer catch, leaving mProfileList empty and no
                // server chosen; the status and binding setup still run.
                val vpnList = Gson().fromJson(LeopardConfig.leopardServer, ServersInfo::class.java).vpn
                for (i in vpnList.indices) {
                    // id is set to 0 before create so the database assigns a new one, which is
                    // written back; userOrder takes the next free order, or 0 when nextOrder
                    // returns null.
                    vpnList[i].id = 0
                    vpnList[i].userOrder = PrivateDatabase.profileDao.nextOrder() ?: 0
                    vpnList[i].id = PrivateDatabase.profileDao.create(vpnList[i])
                }
                // A database that cannot be opened is rethrown as IOException, which the outer
                // catch only logs; any other SQLException is logged and leaves profiles null,
                // which skips the list fill.
                val profiles = try {
                    PrivateDatabase.profileDao.listAll()
                } catch (ex: SQLiteCantOpenDatabaseException) {
                    throw IOException(ex)
                } catch (ex: SQLException) {
                    Timber.w(ex)
                    null
                }
                mProfileList.clear()
                profiles?.let {
                    for (i in it.indices) {
                        // Each name that doesn't match sets the default icon, and a match sets the
                        // matching icon and stops; e.g. a name equal to entry 2 gets
                        // serverIcons[2], and a name matching none keeps mIconRes.
                        for (j in WorldUtil.getServersNames().indices) {
                            if (it[i].name == WorldUtil.getServersNames()[j]) {
                                it[i].icon = WorldUtil.serverIcons[j]
                                break
                            }
                            it[i].icon = mIconRes
                        }
                    }
                    mProfileList.addAll(it)
                    // -1 picks a random profile and switches the core to it, so a server is
                    // already selected before the first tap.
                    changeServer(-1)
                }
            } catch (e: Exception) {
                // The exception is logged. The status and binding setup below still runs.
                Timber.w(e)
            }

            // 设置状态
            changeStatus(BaseService.State.Idle)
            // Binds to the service; from here on, its state callbacks feed changeStatus.
            vpnCall()
            // Only the serviceMode key causes a rebind; changes to any other preference are
            // ignored.
            DataStore.publicStore.registerChangeListener(object : OnPreferenceDataStoreChangeListener {
                override fun onPreferenceDataStoreChanged(store: PreferenceDataStore, key: String?) {
                    if (key == "serviceMode") {
                        vpnConnection.disconnect(this@MainActivity)
                        vpnCall()
                    }
                }
            })
        }

        // Posted even when no server list is configured; while isLinkVpn is false, the first run
        // only copies the stored count to vpnLinkTime, zeroes it and does not repost.
        vpnLinkTimeHandler.postDelayed(vpnRecordTimer, 0)
    }


    override fun leopardClick() {
        val clickViewArray = arrayOf(
            leopardBinding.aView,
            leopardBinding.vpnImg,
            leopardBinding.vpnMsgBtn,
            leopardBinding.middleView,
            leopardBinding.bView,
            leopardBinding.cView,
            leopardBinding.dView
        )
        // Every tap on these views is ignored while isCanClick is false, that is, while a connect
        // or disconnect step is running.
        manyClick(clickViewArray) {
            if (isCanClick) {
                when (this) {
                    leopardBinding.bView -> {
                        // Shares a plain-text store link through the system chooser.
                        val intent = Intent(Intent.ACTION_SEND).apply {
                            putExtra(
                                Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.evdetra.speedbooster"
                            )
                            type = "text/plain"
                        }
                        startActivity(
                            Intent.createChooser(
                                intent, "Leopard"
                            )
                        )
                    }
                    leopardBinding.cView -> {
                        FunctionUtil.rateUs(this@MainActivity)
                    }
                    leopardBinding.dView -> {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy")))
                    }
                    leopardBinding.aView -> {
                        if (!isOpenView) {
                            // The slide distance is 150 dp converted with the system density, then
                            // truncated, e.g. density 2.0 gives 300.5, which becomes 300 px;
                            // closing animates the same distance back to 0 while aView rotates
                            // back from 90° to 0°.
                            isOpenView = true
                            // 打开
                            ObjectAnimator.ofFloat(
                                leopardBinding.translateView, "translationX", 0f, -(
                                        Resources.getSystem().displayMetrics.density
                                                * 150 + 0.5f
                                        ).toInt().toFloat()
                            ).apply {
                                duration = 1000
                                start()
                            }
                            // 为了能够动画重复运行，每次都需要new
                            RotateAnimation(
                                0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                            ).apply {
                                interpolator = LinearInterpolator()
                                duration = 1000 // 动画时间，单位是ms
                                fillAfter = true // 是否保留动画结束后的心状态
                                startOffset = 10 //动画开始时间，单位是ms
                                leopardBinding.aView.startAnimation(this)
                            }
                        } else {
                            isOpenView = false
                            // 关闭
                            ObjectAnimator.ofFloat(
                                leopardBinding.translateView, "translationX",
                                -(Resources.getSystem().displayMetrics.density
                                        * 150 + 0.5f
                                        ).toInt().toFloat(), 0f
                            ).apply {
                                duration = 1000
                                start()
                            }
                            // 为了能够动画重复运行，每次都需要new
                            RotateAnimation(
                                90f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                            ).apply {
                                interpolator = LinearInterpolator()
                                duration = 1000 // 动画时间，单位是ms
                                fillAfter = true // 是否保留动画结束后的心状态
                                startOffset = 10 //动画开始时间，单位是ms
                                leopardBinding.aView.startAnimation(this)
                            }
                        }
                    }
                    leopardBinding.vpnImg, leopardBinding.vpnMsgBtn -> {
                        // Taps stay blocked until the step ends; a connect tap first reselects the
                        // server so the core holds a profile before the launcher runs.
                        isCanClick = false
                        // mServerId stays -1 until a server is picked, so a plain connect tap
                        // chooses a random profile each time. A disconnect tap keeps the server.
                        if (!LeopardFlags.isLinkVpn) changeServer(mServerId)
                        connect.launch(null)
                    }
                    leopardBinding.middleView -> {
                        // The null check keeps a second tap from adding another dialog; both
                        // callbacks clear the field so the next tap can open one again.
                        if (serverDialog == null) {
                            serverDialog = ServerDialog().apply {
                                serverClick = {
                                    serverDialog = null
                                    serverSelectCall(it)
                                }
                                cancelClick = {
                                    serverDialog = null
                                }
                                // Hands the dialog the server name currently shown on screen.
                                mName = leopardBinding.name.text.toString()
                            }
                            serverDialog?.let { dialog ->
                                // 与 show() 相同，但以 commitAllowingStateLoss 提交
                                try {
                                    // The two reflective writes set the same DialogFragment fields
                                    // that show() sets, so the fragment counts as shown by itself;
                                    // if a field cannot be found, the error is only printed.
                                    val declaredField = DialogFragment::class.java.getDeclaredField("mDismissed")
                                    declaredField.isAccessible = true
                                    declaredField.set(dialog, false)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                try {
                                    val declaredField = DialogFragment::class.java.getDeclaredField("mShownByMe")
                                    declaredField.isAccessible = true
                                    declaredField.set(dialog, true)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // commitAllowingStateLoss lets the dialog be added even after the
                                // state has been saved, where commit would throw.
                                val transaction = supportFragmentManager.beginTransaction()
                                transaction.add(dialog, "server")
                                transaction.commitAllowingStateLoss()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * While idle, back sends the task to the background, so the default handling that would finish
     * this activity and reach onDestroy does not run; during a step it returns false without
     * calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return if (isCanClick) {
                moveTaskToBack(true)
                true
            } else {
                false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Resets the flags and redraws from isLinkVpn. If isClickVpnBtn is still true, a step was left
     * unfinished, so it resumes with the step ad after 500 ms, or goes straight to the result when
     * no ad is loaded.
     */
    override fun onResume() {
        super.onResume()
        isOnResume = true
        isCanClick = true
        haveStep = false
        resetLayout()
        lifecycleScope.launchWhenResumed {
            if (LeopardFlags.isClickVpnBtn) {
                if (StepAdControl.stepAd != null) {
                    mHandler.postDelayed({
                        showStepAd()
                    }, 500)
                } else {
                    toResult()
                }
            }
        }
    }

    /**
     * Drops and recreates the service binding on every pause, and re-enables taps.
     */
    override fun onPause() {
        super.onPause()
        isOnResume = false
        isCanClick = true
        vpnConnection.disconnect(this)
        vpnCall()
    }

    /**
     * Stops the VPN service, removes the pending runnables of both handlers, then ends this
     * process with exitProcess(0).
     */
    override fun onDestroy() {
        super.onDestroy()
        DataStore.publicStore.registerChangeListener(object : OnPreferenceDataStoreChangeListener {
            override fun onPreferenceDataStoreChanged(store: PreferenceDataStore, key: String?) {
                if (key == "serviceMode") {
                    vpnConnection.disconnect(this@MainActivity)
                    vpnCall()
                }
            }
        })
        vpnConnection.disconnect(this)
        Core.stopService()
        vpnLinkTimeHandler.removeCallbacks(vpnRecordTimer)
        mHandler.removeCallbacksAndMessages(null)
        exitProcess(0)
    }

    /**
     * With main ads enabled, it requests an ad when none is cached, or shows the cached one; the
     * visibility check keeps showAd from refilling a container that is already visible. With main
     * ads disabled, the container is hidden once the screen is resumed.
     */
    override fun onStart() {
        super.onStart()
        if (MainAdControl.mainIsCanShowAd) {
            if (MainAdControl.mainAd == null) {
                MainAdUtil.requestMainAd(
                    this,
                    {
                        // Only a NativeAd result leads to showing, and only once resumed;
                        // MainAdControl.mainAd is read again at that point instead of using the
                        // callback value.
                        if (it is NativeAd) {
                            lifecycleScope.launchWhenResumed {
                                MainAdControl.mainAd?.let { mainNativeAd ->
                                    if (leopardBinding.adContainer.visibility != View.VISIBLE) {
                                        MainAdUtil.showAd(
                                            mainNativeAd,
                                            this@MainActivity,
                                            leopardBinding
                                        )
                                    }
                                }
                            }
                        }
                    },
                    {
                        // On the failure callback the container is hidden and taps are re-enabled.
                        leopardBinding.adContainer.visibility = View.INVISIBLE
                        isCanClick = true
                    })
            } else if (leopardBinding.adContainer.visibility != View.VISIBLE) {
                lifecycleScope.launchWhenResumed {
                    MainAdControl.mainAd?.let { mainNativeAd ->
                        MainAdUtil.showAd(mainNativeAd, this@MainActivity, leopardBinding)
                    }
                }
            }
        } else {
            lifecycleScope.launchWhenResumed {
                leopardBinding.adContainer.visibility = View.INVISIBLE
            }
        }
    }

    override fun leopardObserver() {
        // Another screen can ask for the main ad; it is shown only under the same three conditions
        // that onStart checks.
        CommunicationUtil.communicationManager.mainShowBus.observe(this) {
            if (it) {
                if (MainAdControl.mainIsCanShowAd && MainAdControl.mainAd != null && leopardBinding.adContainer.visibility != View.VISIBLE) {
                    lifecycleScope.launchWhenResumed {
                        MainAdControl.mainAd?.let { mainNativeAd ->
                            MainAdUtil.showAd(
                                mainNativeAd,
                                this@MainActivity,
                                leopardBinding
                            )
                        }
                    }
                }
            }
        }
        // A click on the main ad hides its container completely.
        CommunicationUtil.communicationManager.mainClickBus.observe(this) {
            if (it) {
                leopardBinding.adContainer.visibility = View.GONE
            }
        }
        // Picks a random server and runs the same switch or connect that a dialog choice would.
        CommunicationUtil.communicationManager.disConnectedTimeClickBus.observe(this) {
            if (it) {
                serverSelectCall(mProfileList[Random().nextInt(mProfileList.size)])
            }
        }
    }

    override fun leopardLayoutId() = R.layout.activity_main

    /**
     * -1 picks a random profile and updates mProfile, the name and the icon; any other id only
     * switches the core and leaves those fields as the caller set them. An empty list does
     * nothing.
     */
    private fun changeServer(l: Long) {
        if (mProfileList.isEmpty()) return
        if (l == -1L) {
            val profile = mProfileList[Random().nextInt(mProfileList.size)]
            mProfile = profile
            mServerName = profile.name ?: mName
            // An icon of -1 means none was assigned, so the default icon is used.
            mIcon = profile.icon.let { if (it == -1) mIconRes else it }
            Core.switchProfile(profile.id)
        } else {
            Core.switchProfile(l)
        }

    }

    /**
     * Idle does nothing. Connected and Stopped act only after a matching Connecting or Stopping,
     * so the state reported when binding, e.g. Connected at launch, does not start ads or open the
     * result screen.
     */
    private fun changeStatus(state: BaseService.State) {
        when (state) {
            BaseService.State.Idle -> {}
            BaseService.State.Connecting -> {
                Log.i("vpn-->","------Connecting----->")
                isStepConnecting = true
            }
            BaseService.State.Connected -> {
                Log.i("vpn-->","------Connected----->")
                if (isStepConnecting) {
                    // Marks the link as up and restarts the timer; removing the callback first
                    // leaves only one pending tick.
                    LeopardFlags.isLinkVpn = true
                    vpnLinkTimeHandler.removeCallbacks(vpnRecordTimer)
                    vpnLinkTimeHandler.postDelayed(vpnRecordTimer,0)
                    isStepConnecting = false
                    // Requests the result native ad now so it can be ready when ResultActivity
                    // opens: a NativeAd sets resultShowBus, an empty String sets resultNotShowBus
                    // and the second callback sets resultClickBus.
                    if (ResultAdControl.resultIsCanShowAd && ResultAdControl.resultAd == null) {
                        ResultAdUtil.requestResultAd(
                            this,
                            {
                                if (it is NativeAd) {
                                    CommunicationUtil.communicationManager.resultShowBus.value =
                                        true
                                }
                                if (it is String && it.isEmpty()) {
                                    CommunicationUtil.communicationManager.resultNotShowBus.value =
                                        true
                                }
                            },
                            {
                                CommunicationUtil.communicationManager.resultClickBus.value =
                                    true
                            })
                    }
                    if (StepAdControl.stepIsCanShowAd) {
                        if (StepAdControl.stepAd == null) {
                            // stepRequestLimit is set before loading so later transitions don't
                            // start a second request; an empty ad id skips the load, and the timer
                            // below still runs.
                            if (StepAdControl.stepAdId.isNotEmpty() && !StepAdControl.stepRequestLimit) {
                                Log.i("admob:", "step:load")
                                StepAdControl.stepRequestLimit = true
                                InterstitialAd.load(
                                    this,
                                    StepAdControl.stepAdId,
                                    AdRequest.Builder().build(),
                                    StepAdLoadCallback(this, StepAdNoOpCallback)
                                )
                            }
                            // connectedTimer polls for the loaded ad and decides between the ad
                            // and the result.
                            mHandler.postDelayed(connectedTimer, 0)
                        } else {
                            showStepAd()
                        }
                    } else {
                        toResult()
                    }
                }
            }
            BaseService.State.Stopping -> {
                Log.i("vpn-->","------Stopping----->")
                isStepDisConnecting = true
            }
            BaseService.State.Stopped -> {
                Log.i("vpn-->","------Stopped----->")
                if (isStepDisConnecting) {
                    vpnConnection.bandwidthTimeout = 0
                    leopardBinding.sContent.text = "0"
                    leopardBinding.eContent.text = "0"
                    isStepDisConnecting = false
                    // Still connecting when Stopped arrives means Connected never came: restore
                    // the name and icon, re-enable taps, redraw and offer the fail dialog, whose
                    // retry picks a random server.
                    if (isStepConnecting) {
                        isStepConnecting = false
                        leopardBinding.name.text = mServerName
                        leopardBinding.eView.setImageResource(mIcon)
                        isCanClick = true
                        resetLayout()
                        if (failDialog == null) {
                            failDialog = FailDialog().apply {
                                retryClick = {
                                    failDialog = null
                                    val profile = mProfileList[Random().nextInt(mProfileList.size)]
                                    serverSelectCall(profile)
                                }
                                cancelClick = { failDialog = null }
                                // 与 show() 相同，但以 commitAllowingStateLoss 提交
                                try {
                                    val declaredField = DialogFragment::class.java.getDeclaredField("mDismissed")
                                    declaredField.isAccessible = true
                                    declaredField.set(this, false)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                try {
                                    val declaredField = DialogFragment::class.java.getDeclaredField("mShownByMe")
                                    declaredField.isAccessible = true
                                    declaredField.set(this, true)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                val transaction = supportFragmentManager.beginTransaction()
                                transaction.add(this, "fail")
                                transaction.commitAllowingStateLoss()
                            }
                        }
                    } else if (LeopardFlags.isLinkVpn) {
                        // A normal disconnect. Clearing the flag makes the next vpnRecordTimer
                        // tick save and zero the count; then the loaded step ad is shown, or the
                        // result when there is none.
                        LeopardFlags.isLinkVpn = false
                        if (StepAdControl.stepIsCanShowAd) {
                            if (StepAdControl.stepAd != null) {
                                showStepAd()
                            } else {
                                toResult()
                            }
                        } else {
                            toResult()
                        }
                    }
                }
            }
        }
    }

    /**
     * Waits for the step ad before stopping the service. If the ad is there, it stops at once;
     * otherwise it retries every second. requestAdTime goes from 0 to 10 over ten retries and the
     * eleventh run stops anyway, so the wait is about ten seconds. The ad itself is shown from the
     * Stopped handler.
     */
    private val disConnectedTimer = object : Runnable {
        override fun run() {
            if (StepAdControl.stepAd != null) {
                requestAdTime = 0
                Core.stopService()
            } else {
                if (requestAdTime < 10) {
                    requestAdTime++
                    mHandler.postDelayed(this, 1000)
                } else {
                    requestAdTime = 0
                    Core.stopService()
                }
            }
        }
    }

    /**
     * Same polling as disConnectedTimer, but after a connect: it shows the step ad once loaded, or
     * goes to the result after about ten seconds without one.
     */
    private val connectedTimer = object : Runnable {
        override fun run() {
            if (StepAdControl.stepAd != null) {
                requestAdTime = 0
                showStepAd()
            } else {
                if (requestAdTime < 10) {
                    requestAdTime++
                    mHandler.postDelayed(this, 1000)
                } else {
                    requestAdTime = 0
                    toResult()
                }
            }
        }
    }

    /**
     * Records the chosen profile and switches the core to it. When not linked, it starts through
     * the launcher; when linked, it sets haveStep and clears isLinkVpn, so enterStep takes its
     * start branch and reloads the running service instead of stopping it.
     */
    private fun serverSelectCall(profile: Profile) {
        isCanClick = false
        mProfile = profile
        mServerName = profile.name ?: mName
        mIcon = profile.icon.let { if (it == -1) mIconRes else it }
        mServerId = profile.id
        changeServer(mServerId)
        if (!LeopardFlags.isLinkVpn) {
            haveStep = false
            connect.launch(null)
        } else {
            haveStep = true
            LeopardFlags.isLinkVpn = false
            idleLayout()
            mHandler.postDelayed({ enterStep() }, 100)
        }
    }

    /**
     * isClickVpnBtn marks a step in progress; onResume uses it to finish the step and toResult
     * clears it. With the link down, it starts or reloads the service: at once when step ads are
     * enabled, after 2 s otherwise. With the link up, it shows the disconnecting layout, prepares
     * the result and step ads, then stops the service after the ad wait or after 2 s.
     */
    private fun enterStep() {
        LeopardFlags.isClickVpnBtn = true
        if (!LeopardFlags.isLinkVpn) {
            runningLayout()
            if (StepAdControl.stepIsCanShowAd) {
                if (haveStep) Core.reloadService() else Core.startService()
            } else {
                mHandler.postDelayed({
                    if (haveStep) Core.reloadService() else Core.startService()
                }, 2000)
            }
        } else {
            runningLayout()
            if (ResultAdControl.resultIsCanShowAd && ResultAdControl.resultAd == null) {
                ResultAdUtil.requestResultAd(
                    this,
                    {
                        if (it is NativeAd) {
                            CommunicationUtil.communicationManager.resultShowBus.value =
                                true
                        }
                        if (it is String && it.isEmpty()) {
                            CommunicationUtil.communicationManager.resultNotShowBus.value =
                                true
                        }
                    },
                    {
                        CommunicationUtil.communicationManager.resultClickBus.value =
                            true
                    })
            }
            if (StepAdControl.stepIsCanShowAd) {
                if (StepAdControl.stepAd == null) {
                    if (StepAdControl.stepAdId.isNotEmpty() && !StepAdControl.stepRequestLimit) {
                        Log.i("admob:", "step:load")
                        StepAdControl.stepRequestLimit = true
                        InterstitialAd.load(
                            this,
                            StepAdControl.stepAdId,
                            AdRequest.Builder().build(),
                            StepAdLoadCallback(this, StepAdNoOpCallback)
                        )
                    }
                    // disConnectedTimer stops the service once the ad arrives or the wait runs
                    // out.
                    mHandler.postDelayed(disConnectedTimer, 0)
                } else {
                    mHandler.postDelayed({ Core.stopService() }, 2000)
                }
            } else {
                mHandler.postDelayed({ Core.stopService() }, 2000)
            }
        }
    }


    /**
     * Passes toResult to StepAdShowCallback before showing, so the ad's full-screen callback leads
     * on to the result; nothing happens while paused.
     */
    private fun showStepAd() {
        if (isOnResume) {
            StepAdControl.stepAd?.fullScreenContentCallback = StepAdShowCallback {
                toResult()
            }
            // Read into a local so the null check and show use the same object.
            val localStepAd = StepAdControl.stepAd
            if (localStepAd != null) {
                localStepAd.show(this@MainActivity)
            } else {
                Log.i("admob:", "The interstitial ad wasn't ready yet.")
            }
        }
    }

    /**
     * Clears isClickVpnBtn first so onResume does not re-enter the step. leopardResult is 1 when
     * linked and 0 otherwise, e.g. after a disconnect isLinkVpn is already false, so 0 is sent.
     * Every mParams entry goes into the bundle as a Serializable.
     */
    private fun toResult() {
        if (isOnResume) {
            LeopardFlags.isClickVpnBtn = false
            mParams["leopardResult"] = if (LeopardFlags.isLinkVpn) 1 else 0
            mProfile?.let {
                mParams["profile"] = it
            }
            if (mParams.isNotEmpty()) {
                val bundle = Bundle()
                mParams.forEach { (k, v) ->
                    bundle.putSerializable(k, v)
                }
                startActivity(
                    Intent(this, ResultActivity::class.java)
                        .putExtras(bundle)
                )
            } else {
                startActivity(Intent(this, ResultActivity::class.java))
            }
        }
    }

    /**
     * Binds with a callback that sends every service state to changeStatus; a dead binder triggers
     * a fresh bind through this same method.
     */
    private fun vpnCall() {
        val callback = object : ShadowsocksConnection.Callback {
            override fun stateChanged(state: BaseService.State) = changeStatus(state)
            override fun trafficUpdated(stats: TrafficStats) {
                // rxTotal is shown as download and txTotal as upload, formatted as file sizes,
                // then saved to preferences and posted on the buses for other screens.
                val down = Formatter.formatFileSize(this@MainActivity, stats.rxTotal)
                val up = Formatter.formatFileSize(this@MainActivity, stats.txTotal)
                leopardBinding.sContent.text = down
                leopardBinding.eContent.text = up
                AdSharePreferenceUtil.put("down", down)
                AdSharePreferenceUtil.put("up", up)
                CommunicationUtil.communicationManager.downBus.value = down
                CommunicationUtil.communicationManager.upBus.value = up
            }

            override fun trafficPersisted() {}
            override fun onServiceConnected(service: IShadowsocksService) =
                changeStatus(try {
                    // The service reports its state as an ordinal into BaseService.State; a
                    // RemoteException while reading it counts as Idle.
                    BaseService.State.values()[service.state]
                } catch (_: RemoteException) {
                    BaseService.State.Idle
                })

            override fun onServiceDisconnected() = changeStatus(BaseService.State.Idle)
            override fun onBinderDied() {
                vpnConnection.disconnect(this@MainActivity)
                vpnCall()
            }
        }
        vpnConnection.connect(this, callback)
        // Set after connect on every bind; the Stopped handler sets it back to 0 and clears both
        // traffic labels.
        vpnConnection.bandwidthTimeout = 555
    }

    /**
     * Draws the connected layout when isLinkVpn is true, stopping the pulse at full opacity and
     * showing the current name and icon; otherwise falls back to idleLayout. Runs on every resume
     * and after a failed connect.
     */
    private fun resetLayout() {
        if (LeopardFlags.isLinkVpn) {
            alphaAnimator?.cancel()
            leopardBinding.good.alpha = 1f
            leopardBinding.vpnImg.visibility = View.VISIBLE
            leopardBinding.vpnImg.setImageResource(R.mipmap.leopard_x)
            leopardBinding.vpnCenterImg.visibility = View.INVISIBLE
            leopardBinding.runningImg.visibility = View.INVISIBLE
            leopardBinding.runningImg.clearAnimation()
            leopardBinding.vpnMsgBtn.text = "Disconnect"
            leopardBinding.vpnMessage.visibility = View.INVISIBLE
            leopardBinding.vpnMsgBtn.visibility = View.VISIBLE
            leopardBinding.tapGroup.visibility = View.INVISIBLE
            leopardBinding.seView.visibility = View.VISIBLE
            leopardBinding.timeView.visibility = View.VISIBLE
            leopardBinding.name.text = mServerName
            leopardBinding.eView.setImageResource(mIcon)
        } else idleLayout()
    }

    /**
     * Shows the connect prompt and hides the traffic, timer and hour views; it leaves the pulse
     * animation and the button text as they are.
     */
    private fun idleLayout() {
        leopardBinding.vpnImg.visibility = View.VISIBLE
        leopardBinding.vpnImg.setImageResource(R.mipmap.leopard_g)
        leopardBinding.vpnCenterImg.visibility = View.VISIBLE
        leopardBinding.runningImg.visibility = View.INVISIBLE
        leopardBinding.runningImg.clearAnimation()
        leopardBinding.vpnMessage.visibility = View.VISIBLE
        leopardBinding.vpnMsgBtn.visibility = View.INVISIBLE
        leopardBinding.tapGroup.visibility = View.VISIBLE
        leopardBinding.seView.visibility = View.INVISIBLE
        leopardBinding.timeView.visibility = View.INVISIBLE
        leopardBinding.timeHour.visibility = View.GONE
    }

    /**
     * The button text follows isLinkVpn: "Connecting…" on the way up and "Disconnecting…" on the
     * way down; serverSelectCall clears the flag first, so a server switch shows "Connecting…".
     */
    private fun runningLayout() {
        leopardBinding.vpnImg.visibility = View.VISIBLE
        leopardBinding.vpnImg.setImageResource(R.mipmap.leopard_g)
        leopardBinding.vpnCenterImg.visibility = View.VISIBLE
        leopardBinding.runningImg.visibility = View.VISIBLE
        leopardBinding.runningImg.setImageResource(R.mipmap.leopard_w)
        // 为了能够动画重复运行，每次都需要new
        RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            interpolator = LinearInterpolator()
            duration = 1000 // 动画时间，单位是ms
            fillAfter = true // 是否保留动画结束后的心状态
            startOffset = 10 //动画开始时间，单位是ms
            repeatCount = Animation.INFINITE
            leopardBinding.runningImg.startAnimation(this)
        }
        if (!LeopardFlags.isLinkVpn) leopardBinding.vpnMsgBtn.text =
            "Connecting…" else leopardBinding.vpnMsgBtn.text =
            "Disconnecting…"
        leopardBinding.vpnMessage.visibility = View.INVISIBLE
        leopardBinding.vpnMsgBtn.visibility = View.VISIBLE
        leopardBinding.tapGroup.visibility = View.INVISIBLE
        leopardBinding.seView.visibility = View.INVISIBLE
        leopardBinding.timeView.visibility = View.INVISIBLE
    }

}
