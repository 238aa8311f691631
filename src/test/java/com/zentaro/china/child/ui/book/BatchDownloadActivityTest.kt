package com.zentaro.china.child.ui.book

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zentaro.china.child.AppTestBase
import com.zentaro.china.child.R
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.common.AppSetting
import com.zentaro.china.child.download.DownLoadService
import com.zentaro.china.child.ui.book.adapter.BatchDownloadAdapter
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BatchDownloadActivityTest : AppTestBase() {

    /**
     * Statuses seen here: 1 queued, 2 downloading, 3 paused, 4 done, 5 failed.
     */
    private fun statuses() = db { it.downloadAudioDao().getDownloadAudioList() }.associate { it.audioId to it.status }

    @Test
    fun pauseResumeStartAllAndCancelAll() {
        // The first chapter is long: the server takes a while to make it, so it is still running
        // when paused.
        server.data().chapter(201).seconds = 1500
        // Book 2's four chapters are put to download from the batch select screen.
        val select = launch(BatchSelectDownloadActivity::class.java, Intent(app, BatchSelectDownloadActivity::class.java).putExtra("bookId", 2)).get()
        assertTrue(waitFor { select.mAdapter?.itemCount == 4 })
        select.mCheckBox.performClick()
        select.btnDownload.performClick()

        val screen = launch(BatchDownloadActivity::class.java).get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        val all = screen.findViewById<TextView>(R.id.tv_download)
        fun row201(): View = row(list, (list.adapter as BatchDownloadAdapter).data.indexOfFirst { it.audioId == 201 })
        // The button reads "pause all" while downloads run.
        assertTrue(waitFor { list.adapter?.itemCount == 4 && all.text.toString() == "全部暂停" })

        // pause all: the running one and those waiting
        all.performClick()
        // Up to 30 s, because 201 is still waiting on the server.
        assertTrue(waitFor(30000) { statuses() == (201..204).associateWith { 3 } && all.text.toString() == "全部开始" })

        // pause one: 201 is taken up again (it waits on the server's making of its data), its row
        // is marked downloading as its first data would do, and a tap on the row pauses it
        row201().performClick()
        assertTrue(waitFor { statuses()[201] == 1 })
        val repository = service(DownLoadService::class.java).downloadRepository
        // No data arrives while the server makes the long chapter, so the downloading status is
        // written directly.
        runBlocking { repository.insertVO(repository.getDownloadAudioVOByAudioId(201)!!.apply { status = 2 }) }
        assertTrue(waitFor { row201().findViewById<View>(R.id.progress_bar).visibility == View.VISIBLE })
        row201().performClick()
        assertTrue(waitFor(30000) { statuses()[201] == 3 && all.text.toString() == "全部开始" })

        // resume one
        server.data().chapter(201).seconds = 2
        row201().performClick()
        assertTrue(waitFor { statuses()[201] == 4 && all.text.toString() == "全部开始" })
        // 44 + 2 × 16000 = 32044 bytes for the 2 s chapter.
        assertEquals(44L + 2 * 16000, File(AppSetting.PATH, "201.m4a").length())

        // start all finishes the others
        all.performClick()
        assertTrue(waitFor { statuses() == (201..204).associateWith { 4 } && all.text.toString() == "全部开始" })

        // cancel all: rows and files go
        screen.findViewById<View>(R.id.tv_cancel).performClick()
        // Cancel-all empties both the list and the table.
        assertTrue(waitFor { list.adapter?.itemCount == 0 && statuses().isEmpty() })
        assertTrue((201..204).none { File(AppSetting.PATH, "$it.m4a").exists() })
    }

    @Test
    fun aPausedOneQueuedAgainAndPausedAgainLeavesTheRunningOneAlone() {
        // Sent as the rows and the more-functions dialog send them: 1 download one, 2 pause one.
        fun send(msg: Int, audioId: Int) = app.startService(Intent(app, DownLoadService::class.java).putExtra("MSG", msg)
            .putExtra("vo", AudioVO(audioId, "$audioId", "${server.baseUrl()}audio/$audioId.wav", 2, "", "", 0, "", 0, 0, 0)))
        // Both are long: the server takes a while to make them.
        server.data().chapter(201).seconds = 1500
        server.data().chapter(202).seconds = 1500
        // 201 starts, 202 waits; 201 is paused and 202 runs; 201 is put back in the queue behind
        // 202 and paused there again: it does not start
        send(1, 201); send(1, 202); send(2, 201); send(1, 201); send(2, 201)
        // Within 8 s, 201 neither starts nor finishes.
        assertFalse(waitFor(8000) { statuses()[201] in listOf(2, 4) })
        // 202 still completes while 201 stays paused.
        assertTrue(waitFor(30000) { statuses() == mapOf(201 to 3, 202 to 4) })
    }
}
