/*
 * Drives the batch select screen against the test content server, checking results through the
 * download table's status column. There, 4 marks a finished download and 5 a failed one. Selected
 * rows are downloaded, then shown as done and unselectable. Sorting reverses the rows, and select
 * all takes only the rows not yet downloaded. The badge link opens the downloading list. A
 * download made after the service was destroyed is still recorded, and server failures leave rows
 * failed but selectable again.
 */
package com.zentaro.china.child.ui.book

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.R
import com.zentaro.china.child.common.AppSetting
import com.zentaro.china.child.download.DownLoadService
import contentserver.ContentServer.Fault
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import q.rorbin.badgeview.QBadgeView

class BatchSelectDownloadActivityTest : AppTestBase() {

    /**
     * Opens the screen on one book through the bookId extra. Book 2 has four chapters and book 1
     * has three, as the tests wait for.
     */
    private fun open(bookId: Int) = launch(BatchSelectDownloadActivity::class.java,
        Intent(app, BatchSelectDownloadActivity::class.java).putExtra("bookId", bookId)).get()

    /**
     * Maps audio id to status across the whole table, so a complete state fits in one comparison.
     */
    private fun statuses() = db { it.downloadAudioDao().getDownloadAudioList() }.associate { it.audioId to it.status }

    @Test
    fun selectSortAndDownloadTheSelection() {
        val screen = open(2)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { screen.mAdapter?.itemCount == 4 })
        assertEquals("集数：4", text(screen, R.id.tv_chapter_total))
        fun title(position: Int) = row(list, position).findViewById<TextView>(R.id.tv_title).text.toString()
        // The badge's frame takes the link's id and holds the link, then the badge.
        fun frame() = screen.findViewById<ViewGroup>(R.id.tv_right)
        // Reads the QBadgeView's badgeNumber by reflection from the frame's second child. It rises
        // with each finished download: 1, then 4.
        fun badge() = QBadgeView::class.java.getDeclaredField("badgeNumber").apply { isAccessible = true }.getInt(frame().getChildAt(1))

        // select one and download it
        assertEquals("The House of Straw", title(0))
        // Clicking a row selects it, which enables the download button.
        row(list, 0).performClick()
        assertTrue(screen.btnDownload.isEnabled)
        screen.btnDownload.performClick()
        // a row downloaded cannot be selected
        assertTrue(waitFor { statuses() == mapOf(201 to 4) && badge() == 1 && !row(list, 0).hasOnClickListeners() })
        // The selection is cleared after downloading, and clicking the finished row does not
        // select it again.
        assertFalse(screen.btnDownload.isEnabled)
        row(list, 0).performClick()
        assertFalse(screen.btnDownload.isEnabled)

        // sort: the last chapter comes first
        screen.findViewById<View>(R.id.iv_sort).performClick()
        assertTrue(waitFor { title(0) == "Down the Chimney" })
        // After sorting, the downloaded first chapter sits last. performClick returns false
        // because that row has no click listener.
        assertFalse(row(list, 3).performClick())

        // select all takes the three others; download them
        screen.mCheckBox.performClick()
        assertTrue(screen.btnDownload.isEnabled)
        screen.btnDownload.performClick()
        // The badge now counts all four downloads.
        assertTrue(waitFor { statuses() == mapOf(201 to 4, 202 to 4, 203 to 4, 204 to 4) && badge() == 4 })
        assertTrue((201..204).all { File(AppSetting.PATH, "$it.m4a").exists() })
        // The select all box is unchecked again after the download.
        assertFalse(screen.mCheckBox.isChecked)

        // the link opens the downloading list
        frame().getChildAt(0).performClick()
        // The link must start BatchDownloadActivity.
        next(screen, BatchDownloadActivity::class.java)
    }

    @Test
    fun downloadsAreRecordedAfterTheSystemStoppedTheService() {
        val screen = open(1)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { screen.mAdapter?.itemCount == 3 })
        row(list, 0).performClick()
        screen.btnDownload.performClick()
        assertTrue(waitFor { statuses() == mapOf(101 to 4) })
        // The service is destroyed between the two downloads. The second must still reach status
        // 4.
        destroyService(DownLoadService::class.java)
        row(list, 1).performClick()
        screen.btnDownload.performClick()
        assertTrue(waitFor { statuses() == mapOf(101 to 4, 102 to 4) })
    }

    @Test
    fun failedDownloadsAreMarkedAndCanBeSelectedAgain() {
        val screen = open(1)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { screen.mAdapter?.itemCount == 3 })
        // the server answers an error: no audio is kept
        server.fault("audio/101.wav", Fault.HTTP_500)
        row(list, 0).performClick()
        screen.btnDownload.performClick()
        // The failed chapter is marked 5, and no file is kept for it.
        assertTrue(waitFor { statuses() == mapOf(101 to 5) })
        assertFalse(File(AppSetting.PATH, "101.m4a").exists())
        // With the server stopped, every remaining download fails too.
        server.stop()
        screen.mCheckBox.performClick()
        screen.btnDownload.performClick()
        // each failure goes on to the next one
        assertTrue(waitFor { statuses() == mapOf(101 to 5, 102 to 5, 103 to 5) && row(list, 0).hasOnClickListeners() })
        // A failed row can be selected again, so the download button is enabled.
        row(list, 0).performClick()
        assertTrue(screen.btnDownload.isEnabled)
    }
}
