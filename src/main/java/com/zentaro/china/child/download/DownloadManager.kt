/*
 * Downloads one audio file over HTTP into AppSetting.PATH as <audioId>.m4a and reports the outcome
 * to a DownLoadListener. Every instance shares one OkHttp client. The response callback copies the
 * body in 2048-byte chunks. It stops when the stream ends or when setPause or setCancel sets a
 * flag from another thread. After the loop, those flags decide whether the listener gets
 * onComplete, onPause or onCancel.
 */
package com.zentaro.china.child.download

import android.util.Log
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.common.AppSetting
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DownloadManager {
    companion object {
        private val client = OkHttpClient()
    }

    /**
     * These flags are volatile because the copy loop reads them on OkHttp's callback thread, while
     * callers set them from other threads.
     */
    @Volatile
    var isPause = false
    @Volatile
    var isCancel = false

    fun setPause() {
        Log.d("aaa", "DownloadManager==========setPause")
        isPause = true
        isCancel = false
    }

    /**
     *    取消下载
     */
    fun setCancel() {
        isPause = false
        isCancel = true
    }

    /**
     * The lock covers only resetting the flags and enqueuing the call. The transfer runs later in
     * onResponse, so a second call on the same instance shares these flags.
     */
    @Synchronized
    fun download(chapterVO: AudioVO, listener: DownLoadService.DownLoadListener) {
        isPause = false
        isCancel = false
        val request = Request.Builder()
            .url(chapterVO.audioUrl)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onError(chapterVO)
            }

            override fun onResponse(call: Call, response: Response) {
                val buff = ByteArray(2048)
                var inputStream: InputStream? = null
                var outputStream: FileOutputStream? = null
                try {
                    inputStream = response.body!!.byteStream()
                    // An error status is a failed download, not the audio.
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    val file = File(
                        AppSetting.PATH,
                        "${chapterVO.audioId}.m4a"
                    )
                    outputStream = FileOutputStream(file)
                    var len: Int
                    var totalRead = 0
                    var lastTime = 0L
                    // len becomes -1 at the end of the stream or when the stream is null, which
                    // ends the loop. A flag set during the transfer stops it before the next chunk
                    // is written.
                    while (inputStream?.read(buff)
                            .also { len = it ?: -1 } != -1 && !isCancel && !isPause
                    ) {
                        outputStream.write(buff, 0, len)
                        totalRead += len
                        val timeNow = System.currentTimeMillis()
                        // lastTime starts at 0, so the first chunk reports at once. For example,
                        // chunks read at t, t+300 and t+600 ms report only at t and t+600.
                        if (timeNow - lastTime >= 500L) {
                            lastTime = timeNow
                            if (!isPause) {
                                Log.d("aaa", "下载中")
                                listener.onProgress(chapterVO, totalRead)
                            }
                        }
                    }
                    outputStream.flush()
                    // A pause passes totalRead on to the listener. The file is opened without
                    // append and the request sends no Range header, so downloading again rewrites
                    // the file from byte 0.
                    if (!isPause && !isCancel) {
                        Log.d("aaa", "下载完成")
                        listener.onComplete(chapterVO)
                    } else if (isPause) {
                        listener.onPause(chapterVO, totalRead)
                    } else if (isCancel) {
                        listener.onCancel(chapterVO)
                    }
                } catch (e: Exception) {
                    Log.d("aaa", "下载错误内容====${e.message}")
                    listener.onError(chapterVO)
                } finally {
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {

                    }
                    try {
                        outputStream?.close()
                    } catch (e: IOException) {

                    }
                }
            }
        })
    }
}
