// Stand-in for shadowsocks-android's Profile entity (with this app's icon and isSelect fields).
package com.github.shadowsocks.database

import java.io.Serializable

data class Profile(
    var id: Long = 0,
    var name: String? = "",
    var host: String = "",
    var remotePort: Int = 8388,
    var password: String = "",
    var method: String = "aes-256-gcm",
    var icon: Int = -1,
    var isSelect: Boolean = false,
    var userOrder: Long = 0
) : Serializable
