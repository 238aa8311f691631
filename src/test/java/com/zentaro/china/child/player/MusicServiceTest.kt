/*
 * Tests MusicService through the media browser API. A browser that the app builds itself connects
 * and gets an answer to a subscription on the service's root. A sleep timer started by custom
 * action must never report a stop once the service has been destroyed.
 */
package com.zentaro.china.child.player

import android.content.ComponentName
import android.support.v4.media.MediaBrowserCompat
import androidx.core.os.bundleOf
import com.zentaro.china.child.AppTestBase
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MusicServiceTest : AppTestBase() {

    @Test
    fun aSubscriptionOfTheAppsOwnBrowserIsAnswered() {
        // The service is bound before the browser connects or the helper is used.
        bindMusicService()
        val loaded = mutableListOf<List<MediaBrowserCompat.MediaItem>>()
        // lateinit lets the connection callback refer to the browser it is passed to.
        lateinit var browser: MediaBrowserCompat
        browser = MediaBrowserCompat(app, ComponentName(app, MusicService::class.java), object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                // root is only readable once connected, so the subscription is made in
                // onConnected.
                browser.subscribe(browser.root, object : MediaBrowserCompat.SubscriptionCallback() {
                    override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
                        loaded += children
                    }
                })
            }
        }, null)
        browser.connect()
        // Exactly one delivery, with no children. A second delivery, or any item at all, fails the
        // comparison.
        assertTrue(waitFor { loaded == listOf(emptyList<MediaBrowserCompat.MediaItem>()) })
    }

    @Test
    fun aSleepTimerRunningWhenTheServiceIsDestroyedEndsWithIt() {
        bindMusicService()
        val helper = MusicServiceConnectHelper.getInstance(app)
        assertTrue(waitFor { helper.isConnected.value == true })
        fun model() = helper.extrasChanged.value?.getString("model")
        // The timer length goes in the bundle under timer. The service reports the timer state in
        // its extras under model.
        helper.transportControls!!.sendCustomAction(MusicService.MUSIC_TIMER_START, bundleOf("timer" to 2))
        assertTrue(waitFor { model() == MusicService.MUSIC_TIMER_START })
        destroyService(MusicService::class.java)
        // waitFor must run out after 3000 without seeing TIMER_STOP: the timer ended with the
        // service, so it never reports finishing.
        assertFalse(waitFor(3000) { model() == MusicService.MUSIC_TIMER_STOP })
    }
}
