/*
 * Keeps the local play list, the last-played record and the user's liked audio, and fetches
 * recommended books from the server. Play-list and history methods are suspend calls handed to
 * PlayAudioDao and PlayHistoryAudioDao. Reading the like status returns LiveData from
 * LikeAudioDao, while adding and removing likes are suspend calls, so callers observe the like
 * status rather than read it once. recommendBookList wraps the network call in
 * NetworkBoundResource, built with the injected AppExecutors, and reports its outcome as Resource
 * values.
 */
package com.zentaro.china.child.repository

import androidx.lifecycle.LiveData
import com.zentaro.bean.BaseResult
import com.zentaro.china.child.api.ApiResponse
import com.zentaro.china.child.api.ApiService
import com.zentaro.china.child.api.AppExecutors
import com.zentaro.china.child.api.NetworkBoundResource
import com.zentaro.china.child.api.Resource
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.bean.vo.BookVO
import com.zentaro.china.child.db.dao.LikeAudioDao
import com.zentaro.china.child.db.dao.PlayAudioDao
import com.zentaro.china.child.db.dao.PlayHistoryAudioDao
import com.zentaro.china.child.db.vo.LikeAudioVO
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 本地播放记录
 */
@Singleton
class PlayRepository @Inject constructor(
        private val appExecutors: AppExecutors,
        private val apiService: ApiService,
        private val dao: PlayAudioDao,
        private val playHistoryAudioDao: PlayHistoryAudioDao,
        private val likeAudioDao: LikeAudioDao
) {

    /**
     * 插入/更新播放列表中的单个音频
     */
    suspend fun insertAudioVO(vo: AudioVO) {
        dao.insert(vo)
    }

    /**
     * 批量插入播放列表
     */
    suspend fun batchInsertAudioVO(list: MutableList<AudioVO>) {
        // Sends the whole list in one DAO call instead of one insertAudioVO call per item.
        dao.batchInsert(list)
    }

    /**
     * 获取所有播放列表记录
     */
    suspend fun getPlayAudioList(): MutableList<AudioVO>? {
        return dao.getPlayAudioList()
    }

    /**
     * 根据音频id从播放列表中查询数据
     */
    suspend fun getPlayAudioVOByAudioId(audioId: Int): AudioVO? {
        return dao.getPlayAudioVOByAudioId(audioId)
    }

    /**
     * 根据音频id查询列表
     */
    suspend fun getPlayAudioListByAudioIds(audioIds: MutableList<Int>): MutableList<AudioVO>? {
        // The whole id list goes into a single DAO query and is passed on as it is, even when
        // empty.
        return dao.getPlayAudioListByAudioIds(audioIds)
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
     * 获取播放记录
     */
    suspend fun getPlayHistoryAudioVO(): AudioVO? {
        // Takes no id, unlike the lookup in MusicRepository, and returns an AudioVO rather than a
        // PlayHistoryAudioVO.
        return playHistoryAudioDao.getPlayHistoryAudioVO()
    }

    /**
     * 根据audioId判断当前音频是否被当前用户收藏
     */
    fun getLikeAudioVOByAudioId(audioId: Int): LiveData<AudioVO>? {
        // Not a suspend function because it returns LiveData. The return type is nullable, so
        // callers must check for null before observing.
        return likeAudioDao.getLikeAudioVOByAudioId(audioId)
    }

    /**
     * 收藏音频
     */
    suspend fun insertLikeAudioVO(vo: LikeAudioVO) {
        likeAudioDao.insert(vo)
    }

    /**
     * 取消收藏
     */
    suspend fun deleteLikeAudioVOByAudioId(audioId: Int) {
        likeAudioDao.deleteLikeAudioVO(audioId)
    }

    /**
     * 推荐绘本列表
     */
    fun recommendBookList(): LiveData<Resource<List<BookVO>>> {
        // An anonymous subclass that overrides only createCall. The rest of the fetch comes from
        // NetworkBoundResource, and asLiveData hands the result back wrapped in Resource.
        return object : NetworkBoundResource<List<BookVO>,
                BaseResult<List<BookVO>>>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<BaseResult<List<BookVO>>>> {
                return apiService.recommendBookList()
            }
        }.asLiveData()
    }


    /**
     * 重置播放列表数据
     */
    suspend fun resetPlayData(list: MutableList<AudioVO>) {
        // Uses a single DAO call rather than deleteAll followed by batchInsertAudioVO, so how the
        // list is replaced is decided in the DAO.
        return dao.resetPlayData(list)
    }

}
