// Stand-in for Firebase's FirebaseRemoteConfig: answers from the in-app defaults; no server is reached.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig internal constructor(private val context: Context) {
    private val defaults = HashMap<String, String>()

    /**
     * The settings are ignored here, unlike Firebase, which applies them to later fetches.
     */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    /** Reads the defaults XML: `<defaultsMap><entry><key>…</key><value>…</value></entry>…`. */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        // Parsing runs synchronously before a completed task returns, while Firebase applies
        // defaults in the background.
        val parser = context.resources.getXml(resourceId)
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        while (parser.eventType != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> if (tag == "key") key = parser.text else if (tag == "value") value = parser.text
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry") {
                        if (key != null) defaults[key] = value ?: ""
                        key = null
                        value = null
                    }
                    tag = null
                }
            }
            parser.next()
        }
        parser.close()
        return Tasks.forResult(null)
    }

    /** Nothing is fetched, so nothing new is activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = defaults[key] ?: ""
}
