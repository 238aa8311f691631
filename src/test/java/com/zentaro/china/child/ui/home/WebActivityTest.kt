/*
 * Opens the privacy page from the mine screen and checks the web screen's loading, its progress
 * bar and its back handling through the shadow WebView. The shadow keeps no history of its own, so
 * each page the test treats as visited is added with pushEntryToHistory. Without those entries,
 * back would have no earlier page to return to.
 */
package com.zentaro.china.child.ui.home

import android.view.View
import android.webkit.WebView
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.R
import com.zentaro.china.child.ui.mine.MineActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WebActivityTest : AppTestBase() {

    @Test
    fun pageLoadsProgressHidesAtFullAndBackGoesThroughHistory() {
        val home = launch(HomeActivity::class.java).get()
        home.findViewById<View>(R.id.tv_mine).performClick()
        val mine = next(home, MineActivity::class.java).get()
        mine.findViewById<View>(R.id.rl_private_protocol).performClick()
        val web = next(mine, WebActivity::class.java).get()
        val view = web.findViewById<WebView>(R.id.web_view)
        val page = shadowOf(view)
        val url = "https://site.example/child_private.html"
        assertEquals(url, page.lastLoadedUrl)
        page.pushEntryToHistory(url)

        // A link in the page is loaded in place; the engine reports 10..100.
        page.performSuccessfulPageLoadClientCallbacks()
        val link = "https://site.example/more.html"
        // A true result means the client loads the link itself in the same WebView, so
        // lastLoadedUrl becomes the link.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(view, link))
        page.pushEntryToHistory(link)
        assertEquals(link, page.lastLoadedUrl)
        assertTrue(visible(web, R.id.web_progress))
        assertTrue(waitFor { !visible(web, R.id.web_progress) })
        // A progress value below full must make the bar visible again.
        page.webChromeClient.onProgressChanged(view, 30)
        assertTrue(visible(web, R.id.web_progress))

        // The first back returns to the earlier page and keeps the screen open. The second, with
        // no history left, finishes the activity.
        web.onBackPressed()
        assertEquals(url, view.url)
        assertFalse(web.isFinishing)
        web.onBackPressed()
        assertTrue(web.isFinishing)
    }
}
