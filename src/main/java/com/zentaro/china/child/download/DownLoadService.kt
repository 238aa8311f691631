package com.zentaro.china.child.download

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.common.AppSetting
import com.zentaro.china.child.db.vo.DBAudioVO
import com.zentaro.china.child.repository.DownloadRepository
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Started with the Int extra "MSG": 1 download "vo", 2 pause "vo", 3 start all, 4 cancel all,
 * 5 download the staged list, 6 pause all. 3, 4 and 5 take their list from the temp table.
 * Every listener event is written to the download table: 1 waiting, 2 downloading, 3 paused,
 * 4 done, 5 failed.
 */
@AndroidEntryPoint(Service::class)
class DownLoadService : Hilt_DownLoadService() {

    /**
     * Events may arrive on OkHttp threads. The implementation below only queues work and touches
     * no rows directly.
     */
    interface DownLoadListener {
        fun onStart(vo: AudioVO)
        fun onProgress(vo: AudioVO, completeSize: Int)
        fun onComplete(vo: AudioVO)
        fun onPause(vo: AudioVO, completeSize: Int)
        fun onCancel(vo: AudioVO)
        fun onError(vo: AudioVO)
        fun onAllStart(list: List<AudioVO>)
        fun onAllPause(list: List<AudioVO>)
        fun onAllCancel(list: List<AudioVO>)
    }

    @Inject
    lateinit var downloadRepository: DownloadRepository

    private val serviceJob = SupervisorJob()
    /**
     * IO dispatcher, since every task reads or writes the database or files.
     */
    private val serviceScope = CoroutineScope(serviceJob + Dispatchers.IO)

    companion object {
        /**
         * Commands and listener events (OkHttp threads) run one at a time in arrival order, so
         * HttpDownload's queue and the rows see them in that order. HttpDownload keeps the first
         * service's listener for the whole process, so the queue outlives each service and the
         * service created next reads on.
         */
        private val tasks = Channel<suspend () -> Unit>(Channel.UNLIMITED)
    }

    private lateinit var httpDownload: HttpDownload

    override fun onCreate() {
        super.onCreate()
        httpDownload = HttpDownload.getInstance(downLoadListener)
        serviceScope.launch {
            // The loop suspends while the channel is empty. A task that throws ends this reader,
            // and later tasks then wait for the next service's reader.
            for (task in tasks) task()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent gives a null msg, which matches no branch, so nothing runs.
        val msg = intent?.getIntExtra("MSG", 0)
        val vo = intent?.getParcelableExtra<AudioVO>("vo")
        Log.d("aaa", "DownLoadService=====MSG=====$msg")
        post {
            when (msg) {
                // MSG 1 and 2 need the "vo" extra. Without it, the !! throws inside the task.
                1 -> httpDownload.download(vo!!)
                2 -> httpDownload.stopDownload(vo!!)
                // 3 and 5 behave the same here: the staged list is taken and downloaded.
                3, 5 -> httpDownload.allDownload(takeTempAudioList())
                4 -> httpDownload.allCancelDownload(takeTempAudioList())
                6 -> httpDownload.allPauseDownload()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        // This stops only this service's reader. Tasks still in the shared channel stay there for
        // the next onCreate.
        serviceJob.cancel()
    }

    private fun post(task: suspend () -> Unit) {
        // The buffer is unlimited, so posting never blocks the thread that sends the event.
        tasks.trySend(task)
    }

    /**
     * The staged list is read once and the temp table emptied.
     */
    private suspend fun takeTempAudioList(): List<AudioVO> {
        val list = downloadRepository.getDownloadTempAudio()
        // The list is read before the table is emptied, so the staged rows are returned, not lost.
        downloadRepository.deleteDownloadTempAudio()
        return list
    }

    /**
     * A row that exists keeps its insert date; a new one gets a date one lower per position, so
     * the list "newest first" keeps the given order.
     */
    private suspend fun saveWaiting(list: List<AudioVO>) {
        val now = System.currentTimeMillis()
        // For example, with now = 1000, three new audios get 1000, 999 and 998.
        val rows = list.mapIndexed { i, vo ->
            val dbVO = downloadRepository.getDownloadAudioVOByAudioId(vo.audioId)
                ?: DBAudioVO(vo.audioId, vo.audioTitle, vo.audioUrl, vo.bookId, vo.bookTitle, vo.bookImg, vo.size, vo.time, 1, 0, now - i)
            // An existing row goes back to waiting whatever its old status was, such as paused or
            // failed.
            dbVO.status = 1
            dbVO
        }
        downloadRepository.batchInsertVO(rows)
    }

    /**
     * Only an existing row is updated, so a late event of a cancelled download does not bring
     * its row back. A null completeSize keeps the stored one.
     */
    private suspend fun saveStatus(audioId: Int, status: Int, completeSize: Int? = null) {
        val dbVO = downloadRepository.getDownloadAudioVOByAudioId(audioId) ?: return
        dbVO.status = status
        if (completeSize != null) dbVO.completeSize = completeSize
        downloadRepository.insertVO(dbVO)
    }

    private fun audioFile(vo: AudioVO) = File(AppSetting.PATH, "${vo.audioId}.m4a")

    private val downLoadListener = object : DownLoadListener {
        override fun onStart(vo: AudioVO) {
            post { saveWaiting(listOf(vo)) }
        }

        override fun onProgress(vo: AudioVO, completeSize: Int) {
            post { saveStatus(vo.audioId, 2, completeSize) }
        }

        override fun onComplete(vo: AudioVO) {
            post {
                // The size comes from the file on disk. File.length() gives 0 when the file is
                // absent.
                saveStatus(vo.audioId, 4, audioFile(vo).length().toInt())
                // The done row is written before HttpDownload is told.
                httpDownload.completeDownload(vo)
            }
        }

        override fun onPause(vo: AudioVO, completeSize: Int) {
            post { saveStatus(vo.audioId, 3, completeSize) }
        }

        override fun onCancel(vo: AudioVO) {
            post {
                // The file is deleted before its row.
                audioFile(vo).delete()
                downloadRepository.deleteDBAudio(vo.audioId)
            }
        }

        override fun onError(vo: AudioVO) {
            post {
                // No completeSize is passed, so the failed row keeps its last progress.
                saveStatus(vo.audioId, 5)
                httpDownload.errorDownload(vo)
            }
        }

        override fun onAllStart(list: List<AudioVO>) {
            post { saveWaiting(list) }
        }

        override fun onAllPause(list: List<AudioVO>) {
            // Paused rows keep the completeSize they had.
            post { for (vo in list) saveStatus(vo.audioId, 3) }
        }

        override fun onAllCancel(list: List<AudioVO>) {
            // Only rows are removed here. onCancel also deletes the file.
            post { downloadRepository.batchDeleteDBAudio(list.map { it.audioId }) }
        }
    }
}
