/*
 * Tests the full player screen. playAndOpenPlayer opens a book and starts one chapter or the whole
 * book, waits until the mini player shows pause, then taps it. It keeps the player's controller in
 * playerController so a test can drive the player's lifecycle later. From there, tests use play,
 * previous and next, the seek bar, like, the speed and timer dialogs and the recommended books.
 * They read state from lastPlaybackState, labels, icons, toasts and stored settings.
 */
package com.zentaro.china.child.ui.play

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.R
import com.zentaro.china.child.common.AppSetting
import com.zentaro.china.child.ui.book.BookDetailsActivity
import com.zentaro.china.child.ui.play.adapter.PlayRecommendBookListAdapter
import com.zentaro.util.UtilSPutil
import java.util.concurrent.ExecutorService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

class PlayerActivityTest : AppTestBase() {

    /**
     * Set by playAndOpenPlayer, so only tests that call it may use it.
     */
    private lateinit var playerController: ActivityController<PlayerActivity>

    /** Plays book [bookId] (one chapter at [position], or all) from its details, then opens the player from the mini player. */
    private fun playAndOpenPlayer(bookId: Int, position: Int? = null): PlayerActivity {
        val details = openBook(bookId)
        val list = details.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { (list.adapter?.itemCount ?: 0) > 0 })
        // A null position plays the whole book through the play-all label; otherwise only the
        // tapped chapter plays.
        if (position == null) details.findViewById<View>(R.id.tv_play_num).performClick() else row(list, position).performClick()
        // Playback must have started before the player opens, so the player is also expected to
        // show its pause icon.
        assertTrue(waitFor { icon(details, R.id.iv_play_status) == R.mipmap.book_bottom_control_pause })
        details.findViewById<View>(R.id.fl_bottom_player).performClick()
        playerController = next(details, PlayerActivity::class.java)
        return playerController.get().also { player ->
            assertTrue(waitFor { icon(player, R.id.iv_play_pause) == R.mipmap.audio_pause })
        }
    }

    @Test
    fun playPauseResumeAndSeek() {
        val player = playAndOpenPlayer(3, 1)
        assertEquals("The Moon Cake", text(player, R.id.tv_chapter_title))
        assertEquals("The Moon Rabbit", text(player, R.id.tv_book_title))
        player.findViewById<View>(R.id.iv_play_pause).performClick()
        assertTrue(waitFor { icon(player, R.id.iv_play_pause) == R.mipmap.audio_play })
        player.findViewById<View>(R.id.iv_play_pause).performClick()
        assertTrue(waitFor { icon(player, R.id.iv_play_pause) == R.mipmap.audio_pause })

        val seekbar = player.findViewById<SeekBar>(R.id.seek_song_touch)
        assertEquals(60000, seekbar.max)
        // The listener is called by hand to stand for a drag. Between start and stop tracking, the
        // thumb must stay at 30000, half of the 60000 maximum, for 1.5 s while playback goes on.
        shadowOf(seekbar).onSeekBarChangeListener.onStartTrackingTouch(seekbar)
        seekbar.progress = 30000
        // the playback's progress does not move the thumb while it is held
        assertFalse(waitFor(1500) { seekbar.progress != 30000 })
        // Releasing the thumb sends the seek, so the reported position must reach at least 30000.
        shadowOf(seekbar).onSeekBarChangeListener.onStopTrackingTouch(seekbar)
        assertTrue(waitFor { player.lastPlaybackState!!.position >= 30000 })

        // closed, the player stops its progress updates
        playerController.pause().stop().destroy()
        // mExecutorService is private, so it is read by reflection after the controller has run
        // pause, stop and destroy in that order.
        assertTrue(ReflectionHelpers.getField<ExecutorService>(player, "mExecutorService").isShutdown)
    }

    @Test
    fun previousAndNextMoveThroughTheQueueAndSayWhenThereIsNoMore() {
        AppSetting.playMode = 2 // each short chapter plays on until the test moves on
        val player = playAndOpenPlayer(1)
        // Play-all starts book 1 at its first chapter, so previous at once reports that nothing
        // comes before it. Two nexts reach the third and last chapter, a third next reports that
        // nothing follows, and previous then goes back one.
        assertEquals("The Hen Finds Wheat", text(player, R.id.tv_chapter_title))
        player.findViewById<View>(R.id.iv_previous).performClick()
        assertTrue(waitFor { lastToast() == "前面没有更多章节" })
        player.findViewById<View>(R.id.iv_next).performClick()
        assertTrue(waitFor { text(player, R.id.tv_chapter_title) == "Who Will Help?" })
        player.findViewById<View>(R.id.iv_next).performClick()
        assertTrue(waitFor { text(player, R.id.tv_chapter_title) == "The Bread Is Baked" })
        player.findViewById<View>(R.id.iv_next).performClick()
        assertTrue(waitFor { lastToast() == "后面没有更多音频" })
        player.findViewById<View>(R.id.iv_previous).performClick()
        assertTrue(waitFor { text(player, R.id.tv_chapter_title) == "Who Will Help?" })
    }

    @Test
    fun likeAndUnlikeThePlayingChapter() {
        val player = playAndOpenPlayer(3, 1)
        // Each tap flips the like label and shows a toast, so two taps end where the test began.
        assertTrue(waitFor { text(player, R.id.tv_collect) == "未收藏" })
        player.findViewById<View>(R.id.tv_collect).performClick()
        assertTrue(waitFor { text(player, R.id.tv_collect) == "已收藏" })
        assertEquals("收藏成功", lastToast())
        player.findViewById<View>(R.id.tv_collect).performClick()
        assertTrue(waitFor { text(player, R.id.tv_collect) == "未收藏" })
        assertEquals("取消收藏", lastToast())
    }

    @Test
    fun chosenSpeedReachesThePlaybackAndIsKept() {
        val player = playAndOpenPlayer(3, 1)
        player.findViewById<View>(R.id.tv_speed).performClick()
        val speeds = dialog(player, "SpeedDialog").findViewById<RecyclerView>(R.id.recycler_view)
        // Row 3 is the fourth speed. It must reach the playback as 1.5 and be saved both as
        // AppSetting.speedType 4 and under "speedType" in the preferences.
        row(speeds, 3).findViewById<View>(R.id.tv_name).performClick()
        assertTrue(waitFor { player.lastPlaybackState!!.playbackSpeed == 1.5f })
        assertEquals(4, AppSetting.speedType)
        assertEquals(4, UtilSPutil.getInstance(app).getInt("speedType", 0))
    }

    @Test
    fun sleepTimerStartsStopsAndWhenItRunsOutStopsPlaybackLeavingItInTheHistory() {
        val player = playAndOpenPlayer(3, 1)
        player.findViewById<View>(R.id.tv_timer).performClick()
        val times = dialog(player, "TimerDialog").findViewById<RecyclerView>(R.id.recycle_time_view)
        row(times, 0).findViewById<View>(R.id.tv_name).performClick()
        // The regex accepts 10:00 or 09:50 to 09:59 because a few seconds may pass before the
        // check. The dialog must also close by itself once a time is chosen.
        assertTrue(waitFor { text(player, R.id.tv_timer).matches(Regex("(10:00|09:5\\d)后关闭")) })
        assertTrue(waitFor { player.supportFragmentManager.findFragmentByTag("TimerDialog") == null })
        player.findViewById<View>(R.id.tv_timer).performClick()
        dialog(player, "TimerDialog").findViewById<View>(R.id.tv_stop_timer).performClick()
        // Stopping the timer restores the plain label and leaves playback running.
        assertTrue(waitFor { text(player, R.id.tv_timer) == "定时" })
        assertEquals(PlaybackStateCompat.STATE_PLAYING, player.lastPlaybackState!!.state)

        // A two-second timer, sent as the dialog sends its times, runs out.
        player.sendCustomAction("MUSIC_TIMER_START", Bundle().apply { putInt("timer", 2) })
        // With 2 seconds, the label is seen at 00:01 before the timer ends playback. The state
        // then becomes STOPPED, the label resets and the play icon returns.
        assertTrue(waitFor { text(player, R.id.tv_timer) == "00:01后关闭" })
        assertTrue(waitFor { player.lastPlaybackState!!.state == PlaybackStateCompat.STATE_STOPPED })
        assertEquals("定时", text(player, R.id.tv_timer))
        assertEquals(R.mipmap.audio_play, icon(player, R.id.iv_play_pause))

        // Opened after the stop, the player shows the last played chapter from the history.
        val again = launch(PlayerActivity::class.java).get()
        assertTrue(waitFor { text(again, R.id.tv_chapter_title) == "The Moon Cake" })
        assertEquals("The Moon Rabbit", text(again, R.id.tv_book_title))
    }

    @Test
    fun recommendedBooksFromTheServerOpenTheirDetails() {
        // Launched directly with nothing playing, the player still loads its recommendations. The
        // three titles must arrive in the server's order, and row 1 opens the details of the
        // middle book.
        bindMusicService()
        val player = launch(PlayerActivity::class.java).get()
        val list = player.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor {
            (list.adapter as? PlayRecommendBookListAdapter)?.data?.map { it.bookTitle } ==
                listOf("The Clever Crow", "Monkey Fishes the Moon", "Three Little Pigs")
        })
        row(list, 1).performClick()
        val details = next(player, BookDetailsActivity::class.java).get()
        assertTrue(waitFor { text(details, R.id.tv_book_title) == "Monkey Fishes the Moon" })
    }
}
