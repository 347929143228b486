// Stand-in for shadowsocks-android's TrafficStats parcel: bytes sent and received in a session.
package com.github.shadowsocks.aidl

class TrafficStats(val txTotal: Long, val rxTotal: Long)
