/*
 * Serializable wrapper around one list of shadowsocks Profile entries, with equality and hash
 * taken from that list.
 */
package com.evdetra.speedbooster.javaBean

import com.github.shadowsocks.database.Profile

import java.io.Serializable
import java.util.ArrayList

class ServersInfo: Serializable {
    /**
     * Starts empty and is read-only here; equality relies on Profile's own equals.
     */
    val vpn: List<Profile> = ArrayList<Profile>()

    override fun toString(): String {
        return "ServersInfo(vpn=$vpn)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServersInfo) return false

        if (vpn != other.vpn) return false

        return true
    }

    override fun hashCode(): Int {
        return vpn.hashCode()
    }


}
