/*
 * Reports whether a default network exists and is connected; having no active network counts as
 * offline.
 */
package com.zentaro.util

import android.content.Context
import android.net.ConnectivityManager

object UtilNetStatus {

    /**
     * 是否有可用网络
     */
    fun isHasConnection(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return info != null && info.isConnected
    }
}
