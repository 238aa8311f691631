/*
 * Exercises the home screen with the server's sections and carousel, and the nested grid with its
 * ad cells. It also covers the last-played bar fed from the local play history, the buttons that
 * lead to other screens, and the update dialog. bindMusicService is called before launching in the
 * tests that need the player service. The update test launches home twice and changes the offered
 * version code in between, so the second launch gets a different server answer.
 */
package com.zentaro.china.child.ui.home

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.cyralix.update.dialog.UpdateAppDialog
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.R
import com.zentaro.china.child.api.Status
import com.zentaro.china.child.db.AppRoomDataBase
import com.zentaro.china.child.db.vo.PlayHistoryAudioVO
import com.zentaro.china.child.ui.book.BatchDownloadActivity
import com.zentaro.china.child.ui.book.BookDetailsActivity
import com.zentaro.china.child.ui.home.model.HomeViewModel
import com.zentaro.china.child.ui.mine.MineActivity
import com.zentaro.china.child.ui.play.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeActivityTest : AppTestBase() {

    @Test
    fun homeShowsTheServersSectionsAndABookOpensItsDetails() {
        bindMusicService()
        val home = launch(HomeActivity::class.java).get()
        val list = home.findViewById<RecyclerView>(R.id.recycler_view)
        // The outer list has one row per server section, so its item count is compared with
        // sections.size.
        assertTrue(waitFor { (list.adapter?.itemCount ?: 0) == server.data().sections.size })
        // Agreed before: no prompt; nothing played yet: no last-played bar.
        assertNull(home.supportFragmentManager.findFragmentByTag("PrivacyDialog"))
        assertFalse(visible(home, R.id.fl_play_history))
        assertEquals(server.data().loop.size, home.findViewById<RecyclerView>(R.id.rv_loop).adapter?.itemCount)
        // activityType 1: a two-column grid whose type != 0 items are ad cells.
        assertTrue(waitFor { list.findViewHolderForAdapterPosition(0) != null })
        // Row 0 holds its own two-column RecyclerView. Cell 2 must carry an ad title and cell 0
        // must not, and tapping cell 0 opens the details of the first item of section 0.
        val grid = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertTrue(waitFor { grid.findViewHolderForAdapterPosition(2) != null })
        assertNotNull(grid.findViewHolderForAdapterPosition(2)!!.itemView.findViewById(R.id.tv_ad_title))
        val book = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertNull(book.findViewById(R.id.tv_ad_title))
        book.performClick()
        val details = next(home, BookDetailsActivity::class.java).get()
        assertEquals(server.data().sections[0].items[0].bookId, details.intent.extras?.getInt("bookId"))
    }

    @Test
    fun lastPlayedBarAndTheWaysToPlayerLikesDownloadsAndMine() {
        val c = server.data().chapters[0]
        val b = server.data().book(c.bookId)
        // A separate Room instance on the "child_db" file writes the history row from the test
        // thread, which allowMainThreadQueries permits. It is closed before the launch, so the
        // screen reads the row through its own connection.
        val db = Room.databaseBuilder(app, AppRoomDataBase::class.java, "child_db").allowMainThreadQueries().build()
        db.playHistoryAudioDao().insertPlayHistory(PlayHistoryAudioVO(c.audioId, c.audioTitle,
            "${server.baseUrl()}audio/${c.audioId}.wav", b.bookId, b.bookTitle, "${server.baseUrl()}img/${b.bookImg}",
            0, "00:02", 0, 0, 1L))
        db.close()
        bindMusicService()
        val home = launch(HomeActivity::class.java).get()
        assertTrue(waitFor { visible(home, R.id.fl_play_history) })
        assertEquals(b.bookTitle, text(home, R.id.tv_play_book_title))
        assertEquals(c.audioTitle, text(home, R.id.tv_play_chapter_title))
        // Each entry pairs a button with the screen it must start. All four clicks happen on the
        // same home instance, and next checks the started activity after each one.
        mapOf(R.id.fl_play_history to PlayerActivity::class.java, R.id.tv_like to LikeAudioActivity::class.java,
            R.id.tv_download to BatchDownloadActivity::class.java, R.id.tv_mine to MineActivity::class.java
        ).forEach { (id, screen) ->
            home.findViewById<View>(id).performClick()
            next(home, screen)
        }
    }

    @Test
    fun updateOfferedOnlyWhenTheServersVersionIsNewer() {
        // On the first launch, the dialog must show the offer's content text unchanged.
        val offer = server.data().updates[0]
        val home = launch(HomeActivity::class.java).get()
        assertTrue(waitFor { home.supportFragmentManager.findFragmentByTag("UpdateAppDialog")?.view != null })
        val dialog = home.supportFragmentManager.findFragmentByTag("UpdateAppDialog") as UpdateAppDialog
        assertEquals(offer.content, dialog.requireView().findViewById<TextView>(com.cyralix.update.R.id.tv_content).text.toString())

        offer.code = 1 // the app's own versionCode
        val later = launch(HomeActivity::class.java).get()
        // After the code change, the test waits for the model's update answer to succeed. It then
        // drains the main looper, so any dialog that answer would post has had its chance to
        // appear before its absence is checked.
        val model = ViewModelProvider(later)[HomeViewModel::class.java]
        assertTrue(waitFor { model.apkUpdateResult.value?.status == Status.SUCCESS })
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(later.supportFragmentManager.findFragmentByTag("UpdateAppDialog"))
    }
}
