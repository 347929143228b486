/*
 * Stores ad counters and timestamps in one private SharedPreferences file named "default", which
 * is opened from the application instance on first access. put chooses the typed setter from the
 * runtime type of the value, and seek reports whether a key has been stored.
 */
package com.evdetra.speedbooster.core

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.evdetra.speedbooster.base.LeopardApplication

object AdSharePreferenceUtil {
    val adSpManager: SharedPreferences by lazy {
        LeopardApplication.leopardApplication.getSharedPreferences("default", Context.MODE_PRIVATE)
    }
    /**
     * Each write uses apply, so the disk write happens in the background, while later reads in the
     * same process already see the new value.
     */
    fun put(key: String?, value: Any) {
        when (value) {
            is String -> {
                adSpManager.edit().putString(key, value).apply()
            }
            is Int -> {
                adSpManager.edit().putInt(key, value).apply()
            }
            is Boolean -> {
                adSpManager.edit().putBoolean(key, value).apply()
            }
            is Float -> {
                adSpManager.edit().putFloat(key, value).apply()
            }
            is Long -> {
                adSpManager.edit().putLong(key, value).apply()
            }
            else -> {
                // Any other type, such as a list, is stored as a Gson JSON string, so it must be
                // read back with getString.
                val gson = Gson()
                adSpManager.edit().putString(key, gson.toJson(value)).apply()
            }
        }
    }

    fun seek(key: String?): Boolean {
        return adSpManager.contains(key)
    }

}
