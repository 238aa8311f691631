/*
 * Process-wide settings in a companion object; every field except APP_ID is mutable and shared by
 * any code that reads it.
 */
package com.zentaro.china.child.common

class AppSetting {
    companion object {
        val APP_ID = "WECHAT_APP_ID_PLACEHOLDER"
        var BASE_URL = "http://127.0.0.1:8080/"
        var PATH = ""
        var IMAGE_PATH = ""
        var isShowAd = false
        var versionTime: Long = 0
        var speedType = 1
        var playMode = 1
        var screenBrightness = -1.0f
    }
}
