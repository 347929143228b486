// Stand-in for shadowsocks-android's ShadowsocksConnection: binds a callback to the stand-in service in Core.
package com.github.shadowsocks.aidl

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService

class ShadowsocksConnection {
    interface Callback {
        fun stateChanged(state: BaseService.State)
        fun trafficUpdated(stats: TrafficStats) {}
        fun trafficPersisted() {}
        fun onServiceConnected(service: IShadowsocksService)
        fun onServiceDisconnected() {}
        fun onBinderDied() {}
    }

    internal var callback: Callback? = null
    private val handler = Handler(Looper.getMainLooper())
    private val service = object : IShadowsocksService {
        override val state get() = Core.state.ordinal
    }

    /** While Connected, the callback gets the bytes since the connection came up every this many ms. */
    var bandwidthTimeout = 0L
        set(value) {
            field = value
            schedule()
        }

    private val traffic: Runnable = object : Runnable {
        override fun run() {
            if (Core.state == BaseService.State.Connected) {
                callback?.trafficUpdated(
                    TrafficStats(
                        (Core.totalTx() - Core.txBase).coerceAtLeast(0),
                        (Core.totalRx() - Core.rxBase).coerceAtLeast(0)
                    )
                )
            }
            schedule()
        }
    }

    private fun schedule() {
        handler.removeCallbacks(traffic)
        if (bandwidthTimeout > 0 && callback != null) handler.postDelayed(traffic, bandwidthTimeout)
    }

    /** The callback hears the current state through onServiceConnected, posted to the main thread. */
    fun connect(context: Context, callback: Callback) {
        this.callback = callback
        Core.connections.add(this)
        handler.post { if (this.callback === callback) callback.onServiceConnected(service) }
        schedule()
    }

    fun disconnect(context: Context) {
        Core.connections.remove(this)
        callback = null
        schedule()
    }
}
