/*
 * Writes rows through repositories taken from a bound service, a created service or a launched
 * activity. It reads them back directly, through LiveData, or as the screens show them. played
 * writes history the way the service does when playback starts. first takes a single LiveData
 * value. The like test waits over a second between likes so that their stored times differ.
 */
package com.zentaro.china.child.repository

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.R
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.db.vo.DBAudioVO
import com.zentaro.china.child.db.vo.DBTempAudioVO
import com.zentaro.china.child.db.vo.PlayHistoryAudioVO
import com.zentaro.china.child.download.DownLoadService
import com.zentaro.china.child.ui.book.adapter.BookAudioAdapter
import com.zentaro.china.child.ui.home.HomeActivity
import com.zentaro.china.child.ui.home.LikeAudioActivity
import com.zentaro.china.child.ui.play.PlayerActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The local tables through the repositories the app's screens and services get from Hilt, on the
 * Room database the app builds.
 */
class LocalDataTest : AppTestBase() {

    /**
     * Title and url come from the id, so audio 3 is titled "chapter 3". The last argument is the
     * date that orders the play list newest first.
     */
    private fun audio(id: Int, date: Long = 0, book: Int = 7) =
        AudioVO(id, "chapter $id", "u$id", book, "book $book", "", 1000, "01:00", 0, 0, date)

    /**
     * Keeps null as null, so a missing list never compares equal to an empty one.
     */
    private fun ids(list: List<AudioVO>?) = list?.map { it.audioId }

    /** The first value the LiveData gives an observer. */
    private fun <T> first(live: LiveData<T>): T? {
        // A separate flag is needed because the value delivered may itself be null.
        var got = false
        var value: T? = null
        val observer = Observer<T> { got = true; value = it }
        live.observeForever(observer)
        assertTrue(waitFor { got })
        // Removing the observer stops a forever observer from receiving after the read.
        live.removeObserver(observer)
        return value
    }

    /** Writes the history as MusicService does when an audio starts playing. */
    private fun played(music: MusicRepository, vo: AudioVO) = runBlocking {
        // Inserts a history row only when the audio has none, then stamps the time either way.
        // Playing the same audio twice therefore updates one row.
        if (music.getPlayHistoryAudioVO(vo.audioId) == null) {
            music.insertPlayHistory(PlayHistoryAudioVO(vo.audioId, vo.audioTitle, vo.audioUrl, vo.bookId,
                vo.bookTitle, vo.bookImg, vo.size, vo.time, 0, 0, 0))
        }
        music.updatePlayHistoryAudioVOTime(vo.audioId, System.currentTimeMillis())
    }

    @Test
    fun playListAddReplaceDeleteClearNewestFirst() {
        bindMusicService()
        val repo = launch(LikeAudioActivity::class.java).get().playRepository
        runBlocking {
            repo.insertAudioVO(audio(9, 50))
            // resetPlayData replaces the whole list: audio 9 is gone, and 2 (date 200) comes
            // before 1 (date 100).
            repo.resetPlayData(mutableListOf(audio(1, 100), audio(2, 200)))
            assertEquals(listOf(2, 1), ids(repo.getPlayAudioList()))
            repo.insertAudioVO(audio(3, 300))
            // A second insert of id 3 leaves one row, as the three ids below show.
            repo.insertAudioVO(audio(3, 300))
            assertEquals("chapter 3", repo.getPlayAudioVOByAudioId(3)?.audioTitle)
            assertEquals(listOf(3, 2, 1), ids(repo.getPlayAudioList()))
            repo.deleteAudioVO(2)
            assertEquals(listOf(3, 1), ids(repo.getPlayAudioList()))
            repo.deleteAll()
            // An emptied table gives an empty list, not null.
            assertEquals(emptyList<Int>(), ids(repo.getPlayAudioList()))
        }
    }

    @Test
    fun playHistoryKeepsTheLatestPlayedForHomeAndPlayer() {
        val music = bindMusicService().musicRepository
        played(music, audio(1))
        played(music, audio(2))
        played(music, audio(2))
        runBlocking {
            // Only the latest played audio keeps a history row. Playing 2 removed 1's row, and
            // playing 2 again kept its own.
            assertNull(music.getPlayHistoryAudioVO(1))
            assertNotNull(music.getPlayHistoryAudioVO(2))
        }
        val home = launch(HomeActivity::class.java).get()
        // Home shows the history bar with the last played chapter, and the player opens on it too.
        assertTrue(waitFor { visible(home, R.id.fl_play_history) && text(home, R.id.tv_play_chapter_title) == "chapter 2" })
        val player = launch(PlayerActivity::class.java).get()
        assertTrue(waitFor { text(player, R.id.tv_chapter_title) == "chapter 2" })
    }

    /** The player opened on [vo] as the last played audio, its like state shown. */
    private fun playerOn(music: MusicRepository, vo: AudioVO): PlayerActivity {
        played(music, vo)
        val player = launch(PlayerActivity::class.java).get()
        // A non-null tag on the like button means the like state for this chapter has loaded.
        // liked reads tag 2 as liked.
        assertTrue(waitFor { text(player, R.id.tv_chapter_title) == vo.audioTitle && player.findViewById<View>(R.id.tv_collect).tag != null })
        return player
    }

    private fun liked(player: PlayerActivity) = player.findViewById<View>(R.id.tv_collect).tag == 2

    @Test
    fun likesFromThePlayerListNewestFirstAndUnlike() {
        val music = bindMusicService().musicRepository
        val first = playerOn(music, audio(1))
        first.findViewById<View>(R.id.tv_collect).performClick()
        assertTrue(waitFor { liked(first) })
        Thread.sleep(1100) // a like keeps its time in seconds (the app reads the real clock)
        val second = playerOn(music, audio(2))
        // A newly opened chapter starts unliked, even though the first one is liked.
        assertTrue(!liked(second))
        second.findViewById<View>(R.id.tv_collect).performClick()
        assertTrue(waitFor { liked(second) })

        val list = launch(LikeAudioActivity::class.java).get().findViewById<RecyclerView>(R.id.recycler_view)
        val shown = { ids((list.adapter as? BookAudioAdapter)?.data) }
        // Newest like first: 2 was liked over a second after 1.
        assertTrue(waitFor { shown() == listOf(2, 1) })

        second.findViewById<View>(R.id.tv_collect).performClick()
        // Unliking from the second player removes it from the list, while the first keeps its
        // like.
        assertTrue(waitFor { !liked(second) && shown() == listOf(1) })
        assertTrue(liked(first))
    }

    @Test
    fun downloadRowsByAudioByBookCountedAndDeleted() {
        // The repository comes from a created service that is never started. It is destroyed at
        // the end.
        val service = Robolectric.buildService(DownLoadService::class.java).create()
        val repo = service.get().downloadRepository
        fun row(id: Int, book: Int, status: Int, done: Int, date: Long) =
            DBAudioVO(id, "chapter $id", "u$id", book, "book $book", "", 1000, "01:00", status, done, date)
        runBlocking {
            // Row 1 is in book 7 with date 10, row 2 in book 7 with date 30, and row 3 in book 8
            // with date 20.
            repo.batchInsertVO(listOf(row(1, 7, 4, 1000, 10), row(2, 7, 2, 50, 30), row(3, 8, 1, 0, 20)))
            // Inserting a fetched row again with changed fields replaces it, so status 3 and size
            // 60 are read back.
            repo.insertVO(repo.getDownloadAudioVOByAudioId(2)!!.apply { status = 3; completeSize = 60 })
            val two = repo.getDownloadAudioVOByAudioId(2)!!
            assertEquals(3 to 60, two.status to two.completeSize)
        }
        // Book 7 alone, newest first: 2 (date 30), then 1 (date 10).
        assertEquals(listOf(2, 1), first(repo.getDownloadAudioListByBookId(7))?.map { it.audioId })
        // All rows by date: 2 (30), 3 (20), 1 (10).
        assertEquals(listOf(2, 3, 1), first(repo.getDownloadAudioListLiveData())?.map { it.audioId })
        assertEquals(3, first(repo.getDownloadCount()))
        // The count follows a single delete (3 to 2) and a batch delete (2 to 0).
        runBlocking { repo.deleteDBAudio(1) }
        assertEquals(2, first(repo.getDownloadCount()))
        runBlocking { repo.batchDeleteDBAudio(listOf(2, 3)) }
        assertEquals(0, first(repo.getDownloadCount()))

        // The staged (temp) list that DownLoadService takes for "download the selection".
        runBlocking {
            // The staged list is kept apart from the download rows and is cleared as a whole.
            repo.batchInsertDownloadTempAudio(listOf(DBTempAudioVO(5, "chapter 5", "u5", 7, "book 7", "", 1000, "01:00", 0, 0, 1)))
            assertEquals(listOf(5), ids(repo.getDownloadTempAudio()))
            repo.deleteDownloadTempAudio()
            assertEquals(emptyList<Int>(), ids(repo.getDownloadTempAudio()))
        }
        service.destroy()
    }
}
