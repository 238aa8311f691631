/*
 * Wraps one private SharedPreferences file, named by SP_NAME, with typed getters and setters.
 */
package com.zentaro.util

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences 读写
 */
class UtilSPutil private constructor(context: Context) {

    private val sp: SharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    fun setBoolean(key: String, value: Boolean) {
        // apply writes to disk in the background, but reads see the new value in memory at once.
        sp.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sp.getBoolean(key, defValue)
    }

    fun setInt(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defValue: Int): Int {
        return sp.getInt(key, defValue)
    }

    companion object {
        private const val SP_NAME = "zentaro_sp"

        fun getInstance(context: Context?): UtilSPutil {
            // Each call builds a new wrapper over the application context, so no activity is held;
            // a null context throws.
            return UtilSPutil(context!!.applicationContext)
        }
    }
}
