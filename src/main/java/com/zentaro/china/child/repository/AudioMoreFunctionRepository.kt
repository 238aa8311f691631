/*
 * Per-audio database operations over three DAOs: adding to and reading the play list, adding and
 * removing likes, and reading or deleting a downloaded entry, each passed on unchanged by audio
 * id.
 */
package com.zentaro.china.child.repository

import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.db.dao.DownloadAudioDao
import com.zentaro.china.child.db.dao.LikeAudioDao
import com.zentaro.china.child.db.dao.PlayAudioDao
import com.zentaro.china.child.db.vo.LikeAudioVO
import javax.inject.Inject

class AudioMoreFunctionRepository @Inject constructor(
    private val dao: PlayAudioDao,
    private val likeAudioDao: LikeAudioDao,
    private val downloadAudioDao: DownloadAudioDao
) {

    suspend fun insertAudioVO(vo: AudioVO) {
        dao.insert(vo)
    }

    /**
     * 播放对象
     */
    suspend fun getPlayAudioVOByAudioId(audioId: Int) = dao.getPlayAudioVOByAudioId(audioId)

    /**
     * 收藏
     */
    suspend fun insertLikeAudioVO(vo: LikeAudioVO) {
        likeAudioDao.insert(vo)
    }

    /**
     * 取消收藏
     */
    suspend fun deleteLikeAudioVO(audioId: Int) {
        likeAudioDao.deleteLikeAudioVO(audioId)
    }

    /**
     * getLikeAudioVO
     */
    fun getLikeAudioVOByAudioId(audioId: Int) = likeAudioDao.getLikeAudioVOByAudioId(audioId)

    /**
     * Uses the LiveData lookup, while DownloadRepository reads the same table through a suspend
     * lookup that may return null.
     */
    fun getDownloadAudioVOByAudioId(audioId: Int) = downloadAudioDao.getDownloadAudioVOByAudioIdLiveData(audioId)

    suspend fun deleteDBAudio(audioId: Int) {
        downloadAudioDao.deleteDBAudio(audioId)
    }

}
