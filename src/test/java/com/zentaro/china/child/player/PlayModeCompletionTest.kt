package com.zentaro.china.child.player

import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.R
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.ui.book.BookDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** What the service plays when a chapter ends, by the play mode chosen on the mini player (book 4: 401 of 2 s, 402 of 1 s). */
class PlayModeCompletionTest : AppTestBase() {

    /**
     * Plays all of book 4 in [mode] (1 in order, 2 repeat one, 3 repeat list), chosen on the mode
     * button, while its chapter at [playing] plays if one is given; the chapter titles shown.
     */
    private fun playAll(mode: Int, playing: Int? = null): Pair<BookDetailsActivity, List<String>> {
        val details = openBook(4)
        val list = details.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { list.adapter?.itemCount == 2 })
        val modeButton = details.findViewById<View>(R.id.iv_play_mode)
        // The button cycles the modes, and each tag is the mode sent. The loop clicks at least
        // once and never ends if mode is not among the tags.
        do {
            modeButton.performClick()
            assertEquals(playModeIcons[modeButton.tag], icon(details, R.id.iv_play_mode)) // the icon of the mode sent
        } while (modeButton.tag != mode)
        // The list gathers every title shown, so it records the sequence of chapters played.
        val shown = texts(details.findViewById(R.id.tv_play_chapter_title))
        if (playing != null) {
            row(list, playing).performClick()
            assertTrue(waitFor { shown.isNotEmpty() })
        }
        // This is the play-all control.
        details.findViewById<View>(R.id.tv_play_num).performClick()
        return details to shown
    }

    @Test
    fun inOrderPlaysOnToTheEndThenStops() {
        // Play all while the book's first chapter plays: it plays on, and the queue is the book in the order shown.
        val (details, shown) = playAll(1, playing = 0)
        // The chapters take 2 s and 1 s on the real-time track, well within 15 s. The mini player
        // hides once playback stops.
        assertTrue(waitFor(15000) { shown.size == 2 && !visible(details, R.id.fl_bottom_player) })
        assertEquals(listOf(402, 401), db { it.playAudioDao().getPlayAudioList() }.map { it.audioId })
        assertEquals(listOf("The Race Begins", "Slow and Steady"), shown)
        // This is the end-of-list toast of in-order mode.
        assertEquals("后面没有更多章节", lastToast())
    }

    @Test
    fun repeatOneKeepsPlayingTheSameChapter() {
        val started = mutableListOf<Int>()
        val (details, shown) = playAll(2)
        // The observer is added after play-all, so the first start may be missed. Two starts seen
        // therefore means at least one repeat.
        MusicServiceConnectHelper.getInstance(app).playbackState.observeForever {
            if (it.state == PlaybackStateCompat.STATE_PLAYING) started += it.extras!!.getParcelable<AudioVO>("vo")!!.audioId
        }
        // Played through twice, and still on the first chapter.
        assertTrue(waitFor(15000) { started.size >= 2 })
        assertEquals(setOf(401), started.toSet())
        assertEquals(listOf("The Race Begins"), shown)
        // The pause icon shows the chapter is still playing.
        assertEquals(R.mipmap.book_bottom_control_pause, icon(details, R.id.iv_play_status))
    }

    @Test
    fun repeatListGoesBackToTheFirstChapter() {
        val (_, shown) = playAll(3)
        assertTrue(waitFor(15000) { shown.size >= 3 })
        // After the last chapter, playback wraps to the first.
        assertEquals(listOf("The Race Begins", "Slow and Steady", "The Race Begins"), shown.take(3))
    }
}
