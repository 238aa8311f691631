package com.zentaro.china.child.player

import android.content.ComponentName
import android.support.v4.media.MediaBrowserCompat
import com.zentaro.china.child.AppTestBase
import org.junit.Assert.assertTrue
import org.junit.Test

class MusicServiceBrowserTest : AppTestBase() {

    @Test
    fun aSubscriptionOfTheAppsOwnBrowserIsAnswered() {
        bindMusicService()
        val loaded = mutableListOf<List<MediaBrowserCompat.MediaItem>>()
        lateinit var browser: MediaBrowserCompat
        browser = MediaBrowserCompat(app, ComponentName(app, MusicService::class.java), object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                browser.subscribe(browser.root, object : MediaBrowserCompat.SubscriptionCallback() {
                    override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
                        loaded += children
                    }
                })
            }
        }, null)
        browser.connect()
        assertTrue(waitFor { loaded == listOf(emptyList<MediaBrowserCompat.MediaItem>()) })
    }
}
