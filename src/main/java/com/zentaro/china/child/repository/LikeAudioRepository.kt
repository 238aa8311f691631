/*
 * Passes each call straight to a DAO, with no caching or changes to the data. Play-list reads and
 * writes go through PlayAudioDao, and the liked-audio list comes from LikeAudioDao. Every
 * play-list method is a suspend function, so callers must run it from a coroutine. Only the liked
 * list comes back as LiveData, which callers observe rather than call again.
 */
package com.zentaro.china.child.repository

import androidx.lifecycle.LiveData
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.db.dao.DownloadAudioDao
import com.zentaro.china.child.db.dao.LikeAudioDao
import com.zentaro.china.child.db.dao.PlayAudioDao
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 喜欢的音频
 */
@Singleton
class LikeAudioRepository @Inject constructor(
        private val dao: PlayAudioDao
        , private val likeAudioDao: LikeAudioDao
        ,private val downloadAudioDao :DownloadAudioDao
) {

    /**
     * 插入/更新播放列表中的单个音频
     */
    suspend fun insertAudioVO(vo: AudioVO) {
        dao.insert(vo)
    }

    /**
     * 获取所有播放列表记录
     */
    suspend fun getPlayAudioList(): MutableList<AudioVO>? {
        // The result is nullable, so callers must handle a missing list apart from an empty one.
        return dao.getPlayAudioList()
    }

    /**
     * 根据音频id从播放列表中查询数据
     */
    suspend fun getPlayAudioVOByAudioId(audioId: Int): AudioVO? {
        return dao.getPlayAudioVOByAudioId(audioId)
    }

    /**
     * 删除一条播放列表记录
     */
    suspend fun deleteAudioVO(audioId: Int) {
        dao.deleteAudioVO(audioId)
    }

    /**
     * 清空播放列表
     */
    suspend fun deleteAll() {
        dao.deleteAll()
    }

    /**
     * 我收藏的音频列表
     */
    fun getLikeAudioList(): LiveData<List<AudioVO>> {
        return likeAudioDao.getLikeAudioList()
    }
}
