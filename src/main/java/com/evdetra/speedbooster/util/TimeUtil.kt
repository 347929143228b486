/*
 * Formats millisecond durations as zero-padded clock strings, reusing one shared Formatter that
 * writes into one StringBuilder.
 */
package com.evdetra.speedbooster.util

import java.util.Formatter
import java.util.Locale

object TimeUtil {

    private var mFormatBuilder: StringBuilder? = null
    private var mFormatter: Formatter? = null
   init {
       mFormatBuilder = StringBuilder()
       mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
   }

    fun stringForFullTime(time: Int): String {
        // Integer division drops leftover milliseconds: 3725999 ms becomes 3725 s, giving
        // 01:02:05.
        val totalSeconds = time / 1000

        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        // Hours do not wrap, so 100 hours or more prints three digits.
        val hours = totalSeconds / 3600

        // The Formatter appends, so the builder must be emptied first or earlier output would
        // remain.
        mFormatBuilder!!.setLength(0)
        return mFormatter?.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
    }

    fun stringForHourTime(time: Int): String {
        val totalSeconds = time / 1000
        val hours = totalSeconds / 3600

        mFormatBuilder!!.setLength(0)
        return mFormatter?.format("%02d", hours).toString()
    }

    fun stringForNoHourTime(time: Int): String {
        val totalSeconds = time / 1000

        val seconds = totalSeconds % 60
        // Hours are dropped, not added to minutes: 3725999 ms gives 02:05.
        val minutes = totalSeconds / 60 % 60

        mFormatBuilder!!.setLength(0)
        return mFormatter?.format("%02d:%02d", minutes, seconds).toString()
    }
}
