/*
 * Queues audio downloads and runs them one at a time, each through a new DownloadManager.
 * waitingList holds only items that have not started yet. The running item is in
 * currDownloadAudioChapterVO, and its manager is in downloadManagerMap under its audioId. Starting
 * an item removes it from waitingList through cancel. completeDownload and errorDownload clear the
 * running slot and start the head of the queue. The pause-all and cancel-all calls stop the
 * running manager and empty the queue.
 */
package com.zentaro.china.child.download

import android.util.Log
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.common.AppSetting
import java.io.File
import kotlin.jvm.JvmStatic

/*
*
* 采用okhttp  框架下载
*
* */
class HttpDownload(private val downloadListener: DownLoadService.DownLoadListener) {
    companion object {
        private var downloadWork: HttpDownload? = null

        @JvmStatic
        fun getInstance(listener: DownLoadService.DownLoadListener): HttpDownload {
            if (downloadWork == null) downloadWork = HttpDownload(listener)
            return downloadWork!!
        }
    }

    /*
    *
    *   应该下载的LIST
    * */

    @Volatile
    private var waitingList: MutableList<AudioVO> = mutableListOf()


    /*
    *  正在下载的Manager
    * */
    private val downloadManagerMap: MutableMap<Int, DownloadManager> = mutableMapOf()

    /*
    *   当前下载的单个领读
    * */
    private var currDownloadAudioChapterVO: AudioVO? = null

    /**
     *   所有取消下载
     */
    fun allCancelDownload(data: List<AudioVO>) {
        for (item in data) {
            var filePath = AppSetting.PATH + item.audioId + ".m4a"
            var file = File(filePath)
            if (file.exists()) {
                file.delete()
            }
        }
        downloadListener.onAllCancel(data)
        if (waitingList.isNotEmpty()) {
            waitingList.clear()
        }
        // The running item is no longer in waitingList, so it is stopped through its manager.
        // setCancel makes that manager report onCancel rather than onPause.
        if (currDownloadAudioChapterVO != null) {
            //   获取一个下载对象    并    执行方法
            val key = currDownloadAudioChapterVO!!.audioId
            val downloadMan = downloadManagerMap[key]
            if (downloadMan != null) {
                downloadMan.setCancel()
            }
            if (downloadMan != null) {
                downloadMan.setCancel()
                downloadManagerMap.remove(key)
            }
            currDownloadAudioChapterVO = null
        }
    }

    /**
     * 全部暂停下载
     */
    fun allPauseDownload() {
        Log.d("aaa", "执行了=========addPauseDownload")
        // A copy is taken so the listener still gets the queued items after waitingList is
        // cleared. The running item reports separately through onPause.
        val list = mutableListOf<AudioVO>()
        if (waitingList.isNotEmpty()) {
            for (item in waitingList) {
                list.add(item)
            }
        }
        downloadListener.onAllPause(list)
        waitingList.clear()
        if (currDownloadAudioChapterVO != null) {
            val key = currDownloadAudioChapterVO!!.audioId
            val downloadMan = downloadManagerMap[key]
            if (downloadMan != null) {
                downloadMan.setPause()
                downloadManagerMap.remove(key)
            }
            currDownloadAudioChapterVO = null
        }
    }

    /**
     * 全部下载
     */
    fun allDownload(data: List<AudioVO>) {
        if (data.isEmpty()) return
        val startList = mutableListOf<AudioVO>()
        for (item in data) {
            if (!isExist(item)) {
                waitingList.add(item)
                startList.add(item)
            }
        }
        downloadListener.onAllStart(startList)
        // data[0] starts even if the loop above skipped it as already queued. cancel then takes it
        // out of waitingList.
        if (currDownloadAudioChapterVO == null) {
            currDownloadAudioChapterVO = data[0]
            cancel(currDownloadAudioChapterVO!!)
            val file = File(AppSetting.PATH)
            if (!file.exists()) {
                file.mkdirs()
            }
            val downloadMan = DownloadManager()
            downloadManagerMap[currDownloadAudioChapterVO!!.audioId] = downloadMan
            downloadMan.download(currDownloadAudioChapterVO!!, downloadListener)
        }
    }

    /**
     * 开始下载
     */
    fun download(vo: AudioVO) {
        Log.d("aaa", "开始下载=====download")
        // An item that is already queued is neither added nor announced again. This is how the
        // queue head gets started without a second onStart.
        if (!isExist(vo)) {
            waitingList.add(vo)
            downloadListener.onStart(vo)
        }
        // Example: while A is running, download(B) only queues B. After A completes, download(B)
        // finds the slot empty, dequeues B and starts it.
        if (currDownloadAudioChapterVO == null) {
            currDownloadAudioChapterVO = vo
            cancel(currDownloadAudioChapterVO!!)
            Log.d("aaa", "waitingList=========$waitingList")
            val file = File(AppSetting.PATH)
            if (!file.exists()) {
                file.mkdirs()
            }
            val downloadMan = DownloadManager()
            downloadManagerMap[vo.audioId] = downloadMan
            downloadMan.download(currDownloadAudioChapterVO!!, downloadListener)
        }
    }

    /**
     * 停止下载
     */
    fun stopDownload(vo: AudioVO) {
        val key = vo.audioId
        // A running item is paused and the first queued item takes its place. An item that is only
        // waiting is removed from the queue instead.
        if (downloadManagerMap[key] != null) {
            val downloadMan = downloadManagerMap[key]!!
            downloadMan.setPause()
            downloadManagerMap.remove(key)
            currDownloadAudioChapterVO = null
            for (item in waitingList) {
                Log.d("aaa", "下载中的====${vo.audioId}=========将要下载的======${item.audioId}")
                download(item)
                break
            }
        } else {
            cancel(vo)
        }
    }

    /**
     * 下载完成
     */
    fun completeDownload(vo: AudioVO) {
        Log.d("aaa", "下载完成")
        // The queue does not advance when nothing is running, for example after allPauseDownload
        // has emptied the slot.
        if (currDownloadAudioChapterVO == null) return
        val key = vo.audioId
        // The slot is cleared only when the finished item is the running one. A stale completion
        // removes its manager, but the following download call then only finds the item already
        // queued.
        if (key == currDownloadAudioChapterVO!!.audioId) currDownloadAudioChapterVO = null
        downloadManagerMap.remove(key)
        for (item in waitingList) {
            download(item)
            break
        }
    }

    /**
     * 下载失败
     */
    fun errorDownload(vo: AudioVO) {
        Log.d("aaa", "下载错误，继续下一个下载")
        val key = vo.audioId
        downloadManagerMap.remove(key)
        // Unlike completeDownload, the slot is cleared unconditionally here, so the queue head
        // starts after any error.
        currDownloadAudioChapterVO = null
        for (item in waitingList) {
            download(item)
            break
        }
    }

    /**
     * 取消
     */
    fun cancel(vo: AudioVO) {
        Log.d("aaa", "cancel======$vo")
        val key = vo.audioId
        var value: AudioVO? = null
        // Only the first match is removed. Both paths that add items check isExist first, so each
        // audioId is expected to appear once.
        for (item in waitingList) {
            val tempKey = item.audioId
            Log.d("aaa", "key=======$key======tempKey=======$tempKey")
            if (key == tempKey) {
                value = item
                break
            }
        }
        if (value != null)
            waitingList.remove(value)
    }

    /**
     * 是否存在
     */
    private fun isExist(vo: AudioVO): Boolean {
        // Items are matched by audioId alone, and no other AudioVO field is compared.
        val key = vo.audioId
        for (item in waitingList) {
            if (key == item.audioId)
                return true
        }
        return false
    }

}
