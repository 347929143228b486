// Stand-in for shadowsocks-android's IShadowsocksService AIDL: the service's state number.
package com.github.shadowsocks.aidl

interface IShadowsocksService {
    val state: Int
}
