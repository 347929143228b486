// Stand-in for shadowsocks-android's PrivateDatabase: an in-memory profile table in place of Room.
package com.github.shadowsocks.database

object PrivateDatabase {
    val profileDao = ProfileDao()

    /** Like Room, rows are stored and handed out as copies. */
    class ProfileDao {
        private val rows = ArrayList<Profile>()
        private var lastId = 0L

        fun deleteAll(): Int = rows.size.also { rows.clear() }

        fun nextOrder(): Long? = rows.maxOfOrNull { it.userOrder }?.plus(1)

        fun create(value: Profile): Long {
            rows.add(value.copy(id = ++lastId))
            return lastId
        }

        fun listAll(): List<Profile> = rows.sortedBy { it.userOrder }.map { it.copy() }

        internal fun getById(id: Long): Profile? = rows.find { it.id == id }?.copy()
    }
}
