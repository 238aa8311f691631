package com.zentaro.china.child.ui.home

import android.text.Editable
import android.text.TextWatcher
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
        val played = mutableListOf<String>()
        likes.findViewById<TextView>(R.id.tv_play_chapter_title).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (played.lastOrNull() != s.toString()) played += s.toString()
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        likes.findViewById<View>(R.id.tv_play_num).performClick()
        // All of them, in the list's order (newest like first), each shown in the bottom bar as it plays.
        assertTrue(waitFor { played == liked.reversed().map { it.audioTitle } })
    }

    @Test
    fun noLikesShowsNoneAndPlayAllSaysSo() {
        val likes = openLikes()
        assertTrue(waitFor { text(likes, R.id.tv_play_num) == "全部播放(0)" })
        likes.findViewById<View>(R.id.tv_play_num).performClick()
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.zentaro.R.id.tv_toast)
        assertEquals("无音频数据", toast.text.toString())
    }
}
