package com.zentaro.china.child.ui.book

import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.R
import com.zentaro.china.child.ui.book.adapter.BookAudioAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BookDetailsActivityTest : AppTestBase() {

    private fun open(bookId: Int) = bindMusicService().let {
        launch(BookDetailsActivity::class.java, Intent(app, BookDetailsActivity::class.java).putExtra("bookId", bookId)).get()
    }

    private fun chapterIds(list: RecyclerView) = (list.adapter as? BookAudioAdapter)?.data?.map { it.audioId }

    @Test
    fun detailsShowTheBookAndItsChaptersInBothOrders() {
        val details = open(2)
        val list = details.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { text(details, R.id.tv_book_title) == "Three Little Pigs" })
        assertTrue(waitFor { details.findViewById<ImageView>(R.id.iv_book_img).drawable != null })
        assertTrue(waitFor { chapterIds(list) == listOf(201, 202, 203, 204) })
        assertEquals("全部播放(4)", text(details, R.id.tv_play_num))

        details.findViewById<ImageView>(R.id.iv_sort).performClick()
        assertTrue(waitFor { chapterIds(list) == listOf(204, 203, 202, 201) })
        details.findViewById<ImageView>(R.id.iv_sort).performClick()
        assertTrue(waitFor { chapterIds(list) == listOf(201, 202, 203, 204) })
    }

    @Test
    fun openingDetailsReportsABrowse() {
        open(3)
        assertTrue(waitFor { server.browseCount(3) == 1 })
        assertEquals(0, server.browseCount(2))
    }

    @Test
    fun playingAChapterIsReportedToTheServer() {
        val details = open(1)
        val list = details.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { chapterIds(list) != null })
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(waitFor { server.playCount(102) == 1 })
        assertEquals(0, server.playCount(101))
    }
}
