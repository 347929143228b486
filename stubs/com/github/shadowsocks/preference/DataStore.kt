// Stand-in for shadowsocks-android's DataStore: a public store that takes change listeners.
package com.github.shadowsocks.preference

import androidx.preference.PreferenceDataStore

object DataStore {
    val publicStore = PublicStore()

    class PublicStore : PreferenceDataStore() {
        private val listeners = HashSet<OnPreferenceDataStoreChangeListener>()

        fun registerChangeListener(listener: OnPreferenceDataStoreChangeListener) {
            listeners.add(listener)
        }
    }
}
