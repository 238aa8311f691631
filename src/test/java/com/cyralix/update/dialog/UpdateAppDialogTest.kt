/*
 * Drives the update dialog through Robolectric, with the test standing in for the system
 * DownloadManager. A test clicks OK and reads the request the app enqueued. It then edits that
 * shadow request's size, progress and status and waits, while the looper runs, for the dialog to
 * react. Home-screen tests take their update data from the content server; the other tests build
 * the dialog or UpdateAppManager by hand.
 */
package com.cyralix.update.dialog

import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.cyralix.update.R
import com.cyralix.update.entity.AppUpdate
import com.cyralix.update.listener.UpdateDialogListener
import com.cyralix.update.manager.UpdateAppManager
import com.cyralix.update.view.NumberProgressBar
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowToast
import java.io.File

class UpdateAppDialogTest : AppTestBase() {

    /**
     * The apk's address on the test server; both the download request and the browser intent must
     * carry it.
     */
    private val apkUrl get() = server.baseUrl() + "download/child-2.apk"

    /** The phone's system download provider, which UpdateAppManager checks before using DownloadManager. */
    @Before
    fun downloadProvider() = shadowOf(app.packageManager).addPackage("com.android.providers.downloads")

    /** The update dialog the home screen opens from the server's answer. */
    private fun homeUpdateDialog(): Pair<HomeActivity, View> {
        val home = launch(HomeActivity::class.java).get()
        // The home screen opens the dialog only after its server answer arrives, so the test waits
        // for the fragment's view.
        assertTrue(waitFor { home.supportFragmentManager.findFragmentByTag("UpdateAppDialog")?.view != null })
        return home to home.supportFragmentManager.findFragmentByTag("UpdateAppDialog")!!.requireView()
    }

    /** The request UpdateAppManager gave the system DownloadManager (the test plays that manager). */
    private fun downloadRequest(): ShadowDownloadManager.ShadowRequest {
        val dm = app.getSystemService(DownloadManager::class.java)
        val id = dm.query(DownloadManager.Query()).use {
            // Fails the test when the app enqueued nothing.
            assertTrue(it.moveToFirst())
            it.getLong(it.getColumnIndex(DownloadManager.COLUMN_ID))
        }
        // Turns the query's id into the request shadow, whose fields a test changes to act as the
        // download.
        return shadowOf(shadowOf(dm).getRequest(id))
    }

    private fun assertBrowserOpened(from: android.app.Activity) {
        // The browser update is an ACTION_VIEW intent on the apk's url.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(apkUrl, intent.dataString)
    }

    @Test
    fun okDownloadsWithProgressAndAFailureTurnsOkIntoTheBrowserUpdate() {
        val (home, view) = homeUpdateDialog()
        // The dialog shows the first update's text from the server data.
        assertEquals(server.data().updates[0].content, view.findViewById<TextView>(R.id.tv_content).text.toString())
        assertTrue(view.findViewById<View>(R.id.tv_cancel).isShown)

        val ok = view.findViewById<TextView>(R.id.tv_ok)
        ok.performClick()
        val request = downloadRequest()
        assertEquals(apkUrl, request.uri.toString())
        request.totalSize = 200
        request.bytesSoFar = 50
        // 50 of 200 bytes, which the dialog should show as 25 percent.
        request.status = DownloadManager.STATUS_RUNNING
        val bar = view.findViewById<NumberProgressBar>(R.id.nbpProgress)
        assertTrue(waitFor { bar.isShown && bar.progress == 25 })
        // OK stays hidden while the bar is up.
        assertFalse(ok.isShown)

        request.status = DownloadManager.STATUS_FAILED
        // A failed download hides the bar and relabels OK for the browser fallback.
        assertTrue(waitFor { ok.isShown && ok.text == "浏览器更新" })
        assertFalse(bar.isShown)
        ok.performClick()
        assertBrowserOpened(home)
    }

    @Test
    fun aDownloadWithAnotherMd5FallsBackToTheBrowser() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = UpdateAppDialog()
        // No server is involved: the dialog gets its AppUpdate directly under the "data" argument,
        // with an md5 that the downloaded file does not match.
        dialog.arguments = bundleOf("data" to AppUpdate(apkUrl, "Fixes", 0, "0123456789abcdef0123456789abcdef"))
        dialog.show(host.supportFragmentManager, "update")
        assertTrue(waitFor { dialog.view != null })
        val ok = dialog.requireView().findViewById<TextView>(R.id.tv_ok)
        ok.performClick()

        // The download ends: the file is where the request said, a newer version of this app.
        val request = downloadRequest()
        // Writes 64 bytes at the request's destination, then registers package info for that path.
        val apk = File(request.destination.path!!).apply { writeBytes(ByteArray(64) { it.toByte() }) }
        shadowOf(app.packageManager).setPackageArchiveInfo(apk.absolutePath,
            PackageInfo().apply { packageName = app.packageName; longVersionCode = 2 })
        request.status = DownloadManager.STATUS_SUCCESSFUL

        assertTrue(waitFor { ok.isShown && ok.text == "浏览器更新" })
        // The fallback also shows a toast before it opens the browser.
        assertTrue(ShadowToast.showedToast("为了安全性和更好的体验，为你推荐浏览器下载更新！"))
        assertBrowserOpened(host)
    }

    @Test
    fun aSecondDownloadOnTheSameManagerIsReportedToo() {
        var failures = 0
        // Tested without a dialog; a listener counts the failures.
        val manager = UpdateAppManager(app, AppUpdate(apkUrl, "Fixes"))
        manager.listener = object : UpdateDialogListener {
            override fun setProgress(progress: Int) {}
            override fun downloadSuccess() {}
            override fun downloadFail() { failures++ }
            override fun startDownload() {}
            override fun requestInstallPermission() {}
        }
        for (n in 1..2) {
            manager.updateDownLoad()
            downloadRequest().status = DownloadManager.STATUS_FAILED
            // The count must reach n each time, so the second download's failure is reported as
            // well as the first's.
            assertTrue(waitFor { failures == n })
        }
    }

    @Test
    fun aForcedUpdateHasNoCancel() {
        // Changes the server's first update before the home screen asks for it.
        server.data().updates[0].type = 1
        val (_, view) = homeUpdateDialog()
        assertTrue(view.findViewById<View>(R.id.tv_ok).isShown)
        assertFalse(view.findViewById<View>(R.id.tv_cancel).isShown)
    }
}
