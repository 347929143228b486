/*
 * Fixed server country names with matching flag icons, in the same order so index i pairs them.
 */
package com.evdetra.speedbooster.util

import com.evdetra.speedbooster.R

import java.util.ArrayList

object WorldUtil {
    val serverIcons = intArrayOf(
        R.mipmap.united_states,
        R.mipmap.canada,
        R.mipmap.australia,
        R.mipmap.japanese
    )
    private val serverNames = arrayListOf("United-States", "Canada", "Australia", "Japanese")
    /**
     * Returns a fresh copy, so callers may change it without touching the stored names.
     */
    fun getServersNames(): ArrayList<String> {
        val serversNames = arrayListOf<String>()
        for (i in serverNames.indices) {
            serversNames.add(serverNames[i])
        }
        return serversNames
    }
}
