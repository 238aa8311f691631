/*
 * Formats a millisecond count as zero-padded minutes and seconds and drops the leftover
 * milliseconds.
 */
package com.zentaro.util

import java.util.Locale

object UtilDate {

    /**
     * 毫秒转为 mm:ss，例如 1200000 -> 20:00
     */
    fun secondToTime(millis: Int): String {
        val second = millis / 1000
        return String.format(Locale.getDefault(), "%02d:%02d", second / 60, second % 60)
    }
}
