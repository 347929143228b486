// Stand-in for Firebase's FirebaseApp: holds the application context that Remote Config reads from.
package com.google.firebase

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class FirebaseApp private constructor(internal val context: Context) {
    internal val remoteConfig by lazy { FirebaseRemoteConfig(context) }

    companion object {
        private var instance: FirebaseApp? = null

        /**
         * A second call replaces the instance; Firebase returns the existing one.
         */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp =
            FirebaseApp(context.applicationContext).also { instance = it }

        internal fun getInstance(): FirebaseApp = instance
            ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process")
    }
}
