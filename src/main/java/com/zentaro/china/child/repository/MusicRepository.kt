/*
 * Gathers the queries the music player needs: local lookups of downloaded audio, play-list entries
 * and play history, plus one network call that reports playback to the server. Each method is a
 * one-line suspend call to a DAO or ApiService, adds no logic of its own, and must be called from
 * a coroutine.
 */
package com.zentaro.china.child.repository

import com.zentaro.china.child.api.ApiService
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.db.dao.DownloadAudioDao
import com.zentaro.china.child.db.dao.PlayAudioDao
import com.zentaro.china.child.db.dao.PlayHistoryAudioDao
import com.zentaro.china.child.db.vo.DBAudioVO
import com.zentaro.china.child.db.vo.PlayHistoryAudioVO
import javax.inject.Inject

class MusicRepository @Inject constructor(
        private val apiService: ApiService,
        private val dao:PlayAudioDao,
        private val downloadAudioDao: DownloadAudioDao,
        private val playHistoryAudioDao: PlayHistoryAudioDao
) {

    /**
     * 根据audioId查询已下载的音频信息
     */
    suspend fun getDownloadAudioVOByAudioId(audioId:Int): DBAudioVO? {
        // Reads from the download table, not the play list, and returns the database type
        // DBAudioVO rather than AudioVO.
        return downloadAudioDao.getDownloadAudioVOByAudioId(audioId)
    }

    /**
     * 根据audioId查询播放列表中的音频信息
     */
    suspend fun getPlayAudioVOByAudioId(audioId:Int): AudioVO? {
        return dao.getPlayAudioVOByAudioId(audioId)
    }

    /**
     * 获取本地播放列表
     */
    suspend fun getPlayAudioList(): MutableList<AudioVO>? {
        return dao.getPlayAudioList()
    }

    /**
     * 保存播放记录
     */
    suspend fun insertPlayHistory(vo: PlayHistoryAudioVO) {
        playHistoryAudioDao.insert(vo)
    }

    /**
     * 根据audioId查询播放记录
     */
    suspend fun getPlayHistoryAudioVO(audioId: Int): PlayHistoryAudioVO? {
        return playHistoryAudioDao.getPlayHistoryAudioVOByAudioId(audioId)
    }

    /**
     * 更新播放记录的时间
     */
    suspend fun updatePlayHistoryAudioVOTime(audioId: Int, insertDate: Long) {
        // insertDate is passed through unchanged, so its unit is whatever the DAO stores.
        playHistoryAudioDao.updatePlayHistoryAudioVOTime(audioId, insertDate)
    }

    /**
     * 向服务端上报播放记录
     */
    suspend fun recordPlayAudio(chapterId: Int) {
        // Takes a chapterId, not an audioId. Nothing here catches errors, so any failure from the
        // ApiService call reaches the caller.
        apiService.recordPlayAudio(chapterId)
    }


}
