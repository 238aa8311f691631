package com.zentaro.china.child.ui.play.dialog

import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.R
import com.zentaro.china.child.common.AppSetting
import com.zentaro.china.child.db.dao.DownloadAudioDao
import com.zentaro.china.child.player.MusicService
import com.zentaro.china.child.player.MusicServiceConnectHelper
import com.zentaro.china.child.repository.MusicRepository
import com.zentaro.china.child.ui.play.adapter.PlayListAdapter
import contentserver.ContentServer.Fault
import kotlinx.coroutines.delay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PlayListDialogTest : AppTestBase() {

    @Test
    fun listsTheQueuePlaysARowDeletesOneAndClearsAll() {
        AppSetting.playMode = 2 // a chapter plays on until the test moves on
        val details = openBook(2)
        assertTrue(waitFor { details.findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount == 4 })
        details.findViewById<View>(R.id.tv_play_num).performClick()
        assertTrue(waitFor { text(details, R.id.tv_play_chapter_title) == "The House of Straw" })

        details.findViewById<View>(R.id.iv_play_queue).performClick()
        val dialog = dialog(details, "PlayListDialog")
        val list = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        fun queue() = (list.adapter as? PlayListAdapter)?.data?.map { it.audioId }
        assertTrue(waitFor { queue() == listOf(204, 203, 202, 201) })
        assertEquals(View.VISIBLE, row(list, 3).findViewById<View>(R.id.play_mark).visibility)
        assertEquals(View.GONE, row(list, 0).findViewById<View>(R.id.play_mark).visibility)

        row(list, 1).performClick()
        assertTrue(waitFor { text(details, R.id.tv_play_chapter_title) == "The House of Bricks" })

        row(list, 0).findViewById<View>(R.id.iv_delete).performClick()
        assertEquals(listOf(203, 202, 201), queue())
        assertTrue(waitFor { db { it.playAudioDao().getPlayAudioList() }.map { it.audioId } == listOf(203, 202, 201) })

        dialog.findViewById<View>(R.id.iv_all_delete).performClick()
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(waitFor { db { it.playAudioDao().getPlayAudioList() }.isEmpty() })
        assertTrue(waitFor { !visible(details, R.id.fl_bottom_player) })
        // Playback stays stopped: no chapter comes round again.
        waitFor(5000) { false }
        assertFalse(visible(details, R.id.fl_bottom_player))
    }

    @Test
    fun clearingAllWhileAChapterLoadsKeepsTheBarGoneWhenItsAudioArrives() = clearAllWhileTheTappedChapterStarts {
        server.fault("audio/203.wav", Fault.SLOW)
    }

    @Test
    fun clearingAllBeforeATappedChapterStartsKeepsItFromStarting() = clearAllWhileTheTappedChapterStarts {
        // A slow storage: the look-up for a downloaded copy, made before each chapter starts, answers a second late.
        val repository = service(MusicService::class.java).musicRepository
        val field = MusicRepository::class.java.getDeclaredField("downloadAudioDao").apply { isAccessible = true }
        val downloads = field.get(repository) as DownloadAudioDao
        field.set(repository, object : DownloadAudioDao by downloads {
            override suspend fun getDownloadAudioVOByAudioId(audioId: Int) = downloads.getDownloadAudioVOByAudioId(audioId).also { delay(1000) }
        })
    }

    /** Plays book 2, lets [holdUp] delay the start of the chapter then tapped in the play list, clears all while it starts, and checks that the bar stays gone after the hold-up. */
    private fun clearAllWhileTheTappedChapterStarts(holdUp: () -> Unit) {
        AppSetting.playMode = 2
        val details = openBook(2)
        assertTrue(waitFor { details.findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount == 4 })
        details.findViewById<View>(R.id.tv_play_num).performClick()
        assertTrue(waitFor { text(details, R.id.tv_play_chapter_title) == "The House of Straw" })

        holdUp()
        details.findViewById<View>(R.id.iv_play_queue).performClick()
        val dialog = dialog(details, "PlayListDialog")
        val list = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { list.adapter?.itemCount == 4 })
        row(list, 1).performClick()
        val state = MusicServiceConnectHelper.getInstance(app).playbackState
        assertTrue(waitFor { state.value?.state == PlaybackStateCompat.STATE_BUFFERING })

        dialog.findViewById<View>(R.id.iv_all_delete).performClick()
        assertTrue(waitFor { !visible(details, R.id.fl_bottom_player) })
        waitFor(6000) { false } // the held-up start ends meanwhile
        assertFalse(visible(details, R.id.fl_bottom_player))
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state.value?.state)
    }
}
