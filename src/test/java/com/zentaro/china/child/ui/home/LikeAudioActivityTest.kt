/*
 * Covers the liked-audio screen reached from home: its list, the play-all label with its count,
 * playing all likes in order, the empty case and the play-mode button. Likes are written into the
 * database before the screen opens, so openLikes must come after the inserts and after the test's
 * database is closed.
 */
package com.zentaro.china.child.ui.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.R
import com.zentaro.china.child.db.AppRoomDataBase
import com.zentaro.china.child.db.vo.LikeAudioVO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class LikeAudioActivityTest : AppTestBase() {

    /**
     * Reaches the screen through home's like button instead of launching it directly, binding the
     * player service first.
     */
    private fun openLikes(): LikeAudioActivity {
        bindMusicService()
        val home = launch(HomeActivity::class.java).get()
        home.findViewById<View>(R.id.tv_like).performClick()
        return next(home, LikeAudioActivity::class.java).get()
    }

    @Test
    fun likedAudiosListedAndPlayAllPlaysTheNewestFirst() {
        val liked = server.data().chapters.take(2)
        val db = Room.databaseBuilder(app, AppRoomDataBase::class.java, "child_db").build()
        runBlocking {
            // The last value is i + 1, so the first like gets 1 and the second gets 2. The list
            // shows the larger value first, which is why the expected play order is
            // liked.reversed().
            liked.forEachIndexed { i, c ->
                val b = server.data().book(c.bookId)
                db.likeAudioDao().insert(LikeAudioVO(c.audioId, c.audioTitle, "${server.baseUrl()}audio/${c.audioId}.wav",
                    b.bookId, b.bookTitle, "${server.baseUrl()}img/${b.bookImg}", 0, "00:0${c.seconds}", 0, 0, i + 1L))
            }
        }
        db.close()
        val likes = openLikes()
        val list = likes.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { list.adapter?.itemCount == 2 })
        assertEquals("全部播放(2)", text(likes, R.id.tv_play_num))
        val played = texts(likes.findViewById(R.id.tv_play_chapter_title))
        likes.findViewById<View>(R.id.tv_play_num).performClick()
        // All of them, in the list's order (newest like first), each shown in the bottom bar as it plays.
        assertTrue(waitFor(15000) { played == liked.reversed().map { it.audioTitle } })
        // The bar follows the service: it goes when the last one has played.
        assertTrue(waitFor { !visible(likes, R.id.fl_bottom_player) })
    }

    @Test
    fun noLikesShowsNoneAndPlayAllSaysSo() {
        val likes = openLikes()
        assertTrue(waitFor { text(likes, R.id.tv_play_num) == "全部播放(0)" })
        likes.findViewById<View>(R.id.tv_play_num).performClick()
        // The toast uses a custom view, so its text is read from tv_toast in that view.
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.zentaro.R.id.tv_toast)
        assertEquals("无音频数据", toast.text.toString())
        // The mode button shows the mode that each tap sends.
        val mode = likes.findViewById<View>(R.id.iv_play_mode)
        // Each of four taps is checked on its own, so a wrong icon for any one mode fails at that
        // tap.
        repeat(4) {
            mode.performClick()
            assertEquals(playModeIcons[mode.tag], icon(likes, R.id.iv_play_mode))
        }
    }
}
