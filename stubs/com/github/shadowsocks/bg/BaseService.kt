// Stand-in for shadowsocks-android's BaseService: its State enum only (order matters: indexed by number).
package com.github.shadowsocks.bg

object BaseService {
    enum class State { Idle, Connecting, Connected, Stopping, Stopped }
}
