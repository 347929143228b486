// Stand-in for shadowsocks-android's Core and its VPN service: a TCP reach test of the selected profile.
package com.github.shadowsocks

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.PrivateDatabase
import java.net.InetSocketAddress
import java.net.Socket
import kotlin.concurrent.thread
import kotlin.reflect.KClass

object Core {
    internal var state = BaseService.State.Idle
    internal val connections = ArrayList<ShadowsocksConnection>()
    /** android.net.TrafficStats totals when the current connection came up. */
    internal var txBase = 0L
    internal var rxBase = 0L
    private var profileId = 0L
    private var attempt = 0
    private val main get() = Handler(Looper.getMainLooper())

    /** A new app process starts with the service idle and nothing bound. */
    fun init(app: Application, configureClass: KClass<out Any>) {
        connections.clear()
        state = BaseService.State.Idle
        attempt++
    }

    fun switchProfile(id: Long) {
        profileId = id
    }

    /**
     * Connecting, then a TCP connect to the profile's host and remotePort off the main thread:
     * Connected when it opens; otherwise the service stops as the real one does (Stopping, Stopped).
     */
    fun startService() {
        val profile = PrivateDatabase.profileDao.getById(profileId)
        val current = ++attempt
        changeState(BaseService.State.Connecting)
        thread {
            val reached = profile != null && try {
                Socket().use { it.connect(InetSocketAddress(profile.host, profile.remotePort), 3000) }
                true
            } catch (e: Exception) {
                false
            }
            main.post {
                if (current != attempt) return@post
                if (reached) {
                    txBase = totalTx()
                    rxBase = totalRx()
                    changeState(BaseService.State.Connected)
                } else stop()
            }
        }
    }

    fun reloadService() = startService()

    fun stopService() {
        if (state == BaseService.State.Connecting || state == BaseService.State.Connected) {
            attempt++
            stop()
        }
    }

    private fun stop() {
        changeState(BaseService.State.Stopping)
        changeState(BaseService.State.Stopped)
    }

    /** Every connected callback hears the change on the main thread. */
    private fun changeState(newState: BaseService.State) {
        state = newState
        main.post { for (connection in connections.toList()) connection.callback?.stateChanged(newState) }
    }

    internal fun totalTx() = android.net.TrafficStats.getTotalTxBytes().coerceAtLeast(0)
    internal fun totalRx() = android.net.TrafficStats.getTotalRxBytes().coerceAtLeast(0)
}
