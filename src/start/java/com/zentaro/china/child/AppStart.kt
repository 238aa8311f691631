/*
 * Starts the content server and points the app at it, then launches whatever activity the manifest
 * names as launcher. It lets the main looper run for a fixed five seconds and draws the window
 * into a bitmap. It writes that bitmap as a PNG before tearing down the activity and the server.
 */
package com.zentaro.china.child

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.zentaro.china.child.base.AppApplication
import com.zentaro.china.child.common.AppSetting
import contentserver.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (see README): runs the manifest's launcher activity in the real
 * AppApplication under Robolectric, the phone here, against the content-server stand-in, and
 * saves what the first screen shows as target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = ContentServer.start(0)
        // Set before the launch so that the app's first requests go to this server.
        AppSetting.BASE_URL = server.baseUrl()
        println("content server: ${server.baseUrl()}")
        try {
            val app = RuntimeEnvironment.getApplication() as AppApplication
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            // Loaded by name from the launch intent, so the test follows whatever the manifest
            // declares.
            val launcher = Class.forName(launch.component!!.className)
            @Suppress("UNCHECKED_CAST")
            val controller = Robolectric.buildActivity(launcher as Class<android.app.Activity>, Intent(launch)).setup()
            val decor = controller.get().window.decorView
            // Let the server's answers and the images arrive.
            val end = System.currentTimeMillis() + 5000
            // Runs the whole five seconds rather than until a condition. Idling runs queued
            // main-thread work, and the sleep gives background threads time.
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            val file = File("target/screenshots/start.png")
            file.parentFile!!.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("${launcher.name} is showing; screenshot: ${file.absolutePath}")
            // Pause, stop and destroy run in the order the lifecycle requires.
            controller.pause().stop().destroy()
        } finally {
            // The server is stopped even when a step above throws.
            server.stop()
        }
    }
}
