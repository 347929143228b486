/*
 * Sets up app-wide state at process start: it stores itself in the companion, initialises Core and
 * Firebase, and registers one LeopardAppObserver. It also replaces Typeface.MONOSPACE with a
 * bundled font through reflection. Remote-config settings, defaults and the organic setup run only
 * in the main process. isMainProcess decides this by matching this pid's process name against the
 * application's default process name.
 */
package com.evdetra.speedbooster.base

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.graphics.Typeface
import com.github.shadowsocks.Core
import com.google.android.gms.internal.ads.RemoteConfigUtil
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.evdetra.speedbooster.R
import com.evdetra.speedbooster.activity.MainActivity
import com.evdetra.speedbooster.util.OrganicUtil

class LeopardApplication :Application(){

    override fun onCreate() {
        super.onCreate()
        leopardApplication = this
        Core.init(this, MainActivity::class)
        FirebaseApp.initializeApp(this)
        registerActivityLifecycleCallbacks(LeopardAppObserver())
        //字体修改 MONOSPACE
        val typeface = Typeface.createFromAsset(this.assets, "fonts/Manrope-Medium.ttf")
        // A reflection failure is caught and printed, so start-up continues with the system
        // monospace font.
        try {
            val field = Typeface::class.java.getDeclaredField("MONOSPACE")
            field.isAccessible = true
            field.set(null,typeface)
        }catch (e: Exception){
            e.printStackTrace()
        }
        //引入远程配置
        if(isMainProcess()){
            //远程配置
            val remoteConfig = Firebase.remoteConfig
            // Limits remote fetches to at most one per 3600 seconds, that is one hour.
            val build = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build()
            remoteConfig.setConfigSettingsAsync(build)
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            RemoteConfigUtil.set()
            OrganicUtil.initOrganic(this@LeopardApplication)
        }
    }

    // True when running in the app's default (main) process
    private fun isMainProcess(): Boolean {
        var defaultProcess = this.packageManager.getApplicationInfo(this.packageName, 0).processName
        if (defaultProcess != null) {
            val manager: ActivityManager =
                this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            var runningProcesses = manager.runningAppProcesses
            var runningProcess: ActivityManager.RunningAppProcessInfo? = null
            // Finds this process in the running list by pid. If none matches, or the default name
            // is null, the result is false.
            for (proInfo in runningProcesses) {
                if (proInfo.pid == android.os.Process.myPid()) {
                    runningProcess = proInfo
                    break
                }
            }
            if (runningProcess != null) {
                return runningProcess.processName == defaultProcess
            }
        }
        return false
    }

    companion object{
        lateinit var leopardApplication: Application
        /**
         * Read by LeopardAppObserver; while true, a return to the foreground does not reopen
         * FlashActivity.
         */
        var hotStartControl = false
    }
}
