/*
 * Drives the book details screen against the test server: each test opens a book, waits for its
 * chapter list to load, then acts on rows, the sort button, the play-all label or the mini player.
 * It then checks the screen, the server's counters, the notification and the stored play list.
 * Loading and playback happen off the test's own steps, so every check that follows a load or a
 * click goes through waitFor instead of asserting at once. chapterIds is the shared probe: it
 * stays null until the list's adapter is a BookAudioAdapter with data, so "!= null" also means the
 * chapters have arrived.
 */
package com.zentaro.china.child.ui.book

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.R
import com.zentaro.china.child.player.MusicService
import com.zentaro.china.child.ui.book.adapter.BookAudioAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BookDetailsActivityTest : AppTestBase() {

    /**
     * The safe cast and safe calls give null instead of throwing while waitFor polls a list whose
     * adapter is not set yet.
     */
    private fun chapterIds(list: RecyclerView) = (list.adapter as? BookAudioAdapter)?.data?.map { it.audioId }

    @Test
    fun detailsShowTheBookAndItsChaptersInBothOrders() {
        val details = openBook(2)
        val list = details.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { text(details, R.id.tv_book_title) == "Three Little Pigs" })
        assertTrue(waitFor { details.findViewById<ImageView>(R.id.iv_book_img).drawable != null })
        assertTrue(waitFor { chapterIds(list) == listOf(201, 202, 203, 204) })
        assertEquals("全部播放(4)", text(details, R.id.tv_play_num))

        // Each tap on the sort button flips the order, so the first tap must give 204..201 and the
        // second must bring back the ascending 201..204.
        details.findViewById<ImageView>(R.id.iv_sort).performClick()
        assertTrue(waitFor { chapterIds(list) == listOf(204, 203, 202, 201) })
        details.findViewById<ImageView>(R.id.iv_sort).performClick()
        assertTrue(waitFor { chapterIds(list) == listOf(201, 202, 203, 204) })
    }

    @Test
    fun openingDetailsReportsABrowse() {
        // Only book 3 is opened, so a count of 1 for book 3 beside 0 for book 2 shows the report
        // carries the opened book's id and is sent once.
        openBook(3)
        assertTrue(waitFor { server.browseCount(3) == 1 })
        assertEquals(0, server.browseCount(2))
    }

    @Test
    fun playingAChapterIsReportedToTheServer() {
        val details = openBook(1)
        val list = details.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { chapterIds(list) != null })
        // findViewHolderForAdapterPosition only returns holders for rows that have been laid out,
        // so measure and layout are forced first. Row 1 of book 1 is chapter 102, which is why 102
        // must count once and 101 must stay at 0.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(waitFor { server.playCount(102) == 1 })
        assertEquals(0, server.playCount(101))
    }

    @Test
    fun aPlayedChapterShowsInTheMiniPlayerThatPausesAndResumesItAndInANotification() {
        val details = openBook(3)
        val list = details.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { chapterIds(list) != null })
        // The mini player is hidden before any chapter is tapped.
        assertFalse(visible(details, R.id.fl_bottom_player))
        row(list, 1).performClick()
        assertTrue(waitFor { visible(details, R.id.fl_bottom_player) && icon(details, R.id.iv_play_status) == R.mipmap.book_bottom_control_pause })
        assertEquals("The Moon Cake", text(details, R.id.tv_play_chapter_title))
        assertEquals("The Moon Rabbit", text(details, R.id.tv_play_book_title))
        // single() throws unless exactly one notification is posted, so a second post for the same
        // playback fails the test.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("The Moon Cake", notification.extras.getString(Notification.EXTRA_TEXT))
        // Its next button reaches the service, which has no chapter after this one.
        notification.actions.first { it.title == "Next" }.actionIntent.send()
        assertTrue(waitFor { lastToast() == "后面没有更多音频" })

        // Pausing and resuming flip the status icon between the play and pause images. The stored
        // play list still holds only 302 afterwards, so neither tap adds an entry.
        details.findViewById<View>(R.id.iv_play_status).performClick()
        assertTrue(waitFor { icon(details, R.id.iv_play_status) == R.mipmap.book_bottom_control_play })
        details.findViewById<View>(R.id.iv_play_status).performClick()
        assertTrue(waitFor { icon(details, R.id.iv_play_status) == R.mipmap.book_bottom_control_pause })
        assertEquals(listOf(302), db { it.playAudioDao().getPlayAudioList() }.map { it.audioId })
    }

    @Test
    fun playAllQueuesTheBookAndPlaysItFromItsFirstChapter() {
        val details = openBook(2)
        val list = details.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { chapterIds(list) != null })
        // texts records the titles the mini player shows, so it is started before the click. The
        // first recorded title must be the book's first chapter.
        val shown = texts(details.findViewById(R.id.tv_play_chapter_title))
        details.findViewById<View>(R.id.tv_play_num).performClick()
        assertTrue(waitFor { shown.isNotEmpty() })
        assertEquals("The House of Straw", shown.first())
        // The play list reads newest first.
        assertEquals(listOf(204, 203, 202, 201), db { it.playAudioDao().getPlayAudioList() }.map { it.audioId })
    }

    @Test
    fun aChapterTappedWhileThePlayerIsNotConnectedIsOnlyListed() {
        // declareComponentUnbindable makes binding to MusicService fail. The handler turns any
        // exception thrown on this thread into a list entry instead of letting it end the test.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, MusicService::class.java))
        val crashes = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        // The activity is launched directly with the bookId extra instead of through openBook.
        val details = launch(BookDetailsActivity::class.java, Intent(app, BookDetailsActivity::class.java).putExtra("bookId", 3)).get()
        val list = details.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { chapterIds(list) != null })
        row(list, 1).performClick()
        // Even with no player connected, the tapped chapter 302 is still written to the play list.
        assertTrue(waitFor { db { it.playAudioDao().getPlayAudioList() }.map { it.audioId } == listOf(302) })
        // Gives a crash up to a second to show up, and its result is ignored because an empty list
        // is the expected outcome. The handler is removed before the assertion so it does not
        // outlive this test.
        waitFor(1000) { crashes.isNotEmpty() }
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
