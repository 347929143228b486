// Stand-in for shadowsocks-android's DirectBoot: no direct-boot copy of the profile is kept here.
package com.github.shadowsocks.utils

object DirectBoot {
    fun clean() {}
}
