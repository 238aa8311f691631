// Stand-in for the ad SDK set-up (not served here): it only records that the set-up ran.
package com.zentaro.china.child.ad

import android.content.Context

object GMAdManagerHolder {
    /**
     * Only init sets this, and nothing shown sets it back to false.
     */
    var isInit = false
        private set

    fun init(context: Context) {
        isInit = true
    }
}
