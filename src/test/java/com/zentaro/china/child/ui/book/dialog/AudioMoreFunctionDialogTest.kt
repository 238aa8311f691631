/*
 * Downloads, deletes and plays offline the chapters of book 1 through each chapter's
 * more-functions dialog. book is lateinit and set inside openDialog, so list may only be read
 * after openDialog has run. The download button's text moves from the download label, through the
 * downloading label, to the delete label. downloadRow and file check the stored row and the saved
 * .m4a file behind that label.
 */
package com.zentaro.china.child.ui.book.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.R
import com.zentaro.china.child.common.AppSetting
import com.zentaro.china.child.ui.book.BookDetailsActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Downloading one chapter from its more-functions dialog, deleting it, and playing it offline. */
class AudioMoreFunctionDialogTest : AppTestBase() {

    private lateinit var book: BookDetailsActivity
    private val list get() = book.findViewById<RecyclerView>(R.id.recycler_view)

    /** Opens book 1 and the dialog of the chapter at [position]; returns the dialog's download button. */
    private fun openDialog(position: Int): TextView {
        book = openBook(1)
        // row(position) needs the row to exist before its more button can be clicked, hence the
        // wait for all three chapters.
        assertTrue(waitFor { (list.adapter?.itemCount ?: 0) == 3 })
        row(list, position).findViewById<View>(R.id.iv_more).performClick()
        val download = dialog(book, "AudioMoreFunctionDialog").findViewById<TextView>(R.id.tv_download)
        // Every test starts clicking the returned button right after this wait ends.
        assertTrue(waitFor { download.tag == 1 })
        return download
    }

    private fun downloadRow(audioId: Int) = db { it.downloadAudioDao().getDownloadAudioVOByAudioId(audioId) }

    private fun file(audioId: Int) = File(AppSetting.PATH, "$audioId.m4a")

    @Test
    fun downloadOneShowsDownloadingThenDelete() {
        // A long chapter: the server takes a while to make it, so the download is seen running.
        server.data().chapter(101).seconds = 900
        val download = openDialog(0)
        download.performClick()
        assertTrue(waitFor { download.text.toString() == "下载中" })
        assertEquals(View.VISIBLE, download.rootView.findViewById<View>(R.id.progress_bar).visibility)
        // 30000 ms is allowed because the 900-second chapter is slow to produce. The saved file
        // must then be 44 + 900 × 16000 = 14,400,044 bytes, so its length follows the chapter's
        // seconds.
        assertTrue(waitFor(30000) { download.text.toString() == "删除" })
        assertEquals(4, downloadRow(101)!!.status)
        assertEquals(44L + 900 * 16000, file(101).length())
    }

    @Test
    fun deleteRemovesTheFileAndTheRow() {
        val download = openDialog(2)
        download.performClick()
        assertTrue(waitFor { download.text.toString() == "删除" })
        assertTrue(file(103).exists())
        // The second click on the same button asks for confirmation first. Only the positive
        // button of the newest AlertDialog deletes; after that, the label returns to download and
        // both the file and the row are gone.
        download.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { download.text.toString() == "下载" })
        assertFalse(file(103).exists())
        assertNull(downloadRow(103))
    }

    @Test
    fun aDownloadedAudioPlaysFromItsFileWithTheServerStopped() {
        val download = openDialog(1)
        download.performClick()
        assertTrue(waitFor { download.text.toString() == "删除" })
        // The server is stopped only after the download has finished, so the tap must play without
        // reaching it.
        server.stop()
        row(list, 1).performClick()
        assertTrue(waitFor { text(book, R.id.tv_play_chapter_title) == "Who Will Help?" })
    }
}
