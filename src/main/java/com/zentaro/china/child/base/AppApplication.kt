/*
 * Sets up process-wide state at app start: it fills the storage paths and playback preferences
 * kept in AppSetting, then pre-initialises the Umeng analytics SDK. Full Umeng initialisation and
 * the ad manager start only once the stored "agree" flag is true, so until then only
 * pre-initialisation runs.
 */
package com.zentaro.china.child.base

import android.app.Application
import android.os.Build
import android.os.Environment
import android.util.Log
import com.umeng.commonsdk.UMConfigure
import com.zentaro.china.child.ad.GMAdManagerHolder
import com.zentaro.china.child.common.AppSetting
import com.zentaro.util.UtilSPutil
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class AppApplication : Hilt_AppApplication() {

    override fun onCreate() {
        super.onCreate()

        // The path is the app's own external Downloads folder plus a trailing slash, so callers
        // can append a file name directly.
        AppSetting.PATH =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                "${getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}/"
            else
                "${getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}/"
        AppSetting.IMAGE_PATH =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                "${getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath}/"
            else "${getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath}/"

        // The defaults 2 and 1 apply on first launch; PlayerBaseActivity writes playMode back on
        // every mode change, so later launches restore it.
        AppSetting.speedType = UtilSPutil.getInstance(this).getInt("speedType", 2)
        AppSetting.playMode = UtilSPutil.getInstance(this).getInt("playMode", 1)

        Log.d("aaa", "倍速=====${AppSetting.speedType}=====播放模式======${AppSetting.playMode}")

        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "Umeng")

        // Full analytics setup and ad SDK start are skipped until "agree" has been stored as true.
        if (UtilSPutil.getInstance(this).getBoolean("agree", false)) {
            UMConfigure.init(
                this,
                "YOUR_UMENG_APP_KEY",
                "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE,
                null
            )
            GMAdManagerHolder.init(this)
        }
    }


}
