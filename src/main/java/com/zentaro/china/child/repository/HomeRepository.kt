/*
 * Feeds the home screen: home content and the APK update check as NetworkBoundResource LiveData,
 * the play list and play history as LiveData from their DAOs, a suspend read of the download list,
 * and bulk inserts into the temporary download table. appExecutors is used only by the two network
 * resources.
 */
package com.zentaro.china.child.repository

import androidx.lifecycle.LiveData
import com.zentaro.bean.BaseResult
import com.zentaro.china.child.api.ApiResponse
import com.zentaro.china.child.api.ApiService
import com.zentaro.china.child.api.AppExecutors
import com.zentaro.china.child.api.NetworkBoundResource
import com.zentaro.china.child.bean.result.ApkUpdateResult
import com.zentaro.china.child.bean.result.HomeResult
import com.zentaro.china.child.db.dao.DownloadAudioDao
import com.zentaro.china.child.db.dao.DownloadTempAudioDao
import com.zentaro.china.child.db.dao.PlayAudioDao
import com.zentaro.china.child.db.dao.PlayHistoryAudioDao
import com.zentaro.china.child.db.vo.DBTempAudioVO
import javax.inject.Inject

class HomeRepository @Inject constructor(
    private val appExecutors: AppExecutors,
    private val apiService: ApiService,
    private val downloadAudioDao: DownloadAudioDao,
    private val playAudioDao: PlayAudioDao,
    private val playHistoryDao: PlayHistoryAudioDao,//播放记录
    private val downloadTempAudioDao: DownloadTempAudioDao
) {
    /**
     * createCall is the only override, so everything else comes from NetworkBoundResource.
     */
    fun home() = object : NetworkBoundResource<HomeResult, BaseResult<HomeResult>>(appExecutors) {
        override fun createCall(): LiveData<ApiResponse<BaseResult<HomeResult>>> = apiService.home()

    }.asLiveData()


    fun apkUpdate() = object : NetworkBoundResource<ApkUpdateResult, BaseResult<ApkUpdateResult>>(appExecutors) {
        // The argument is fixed at 1, so every call sends the same value.
        override fun createCall(): LiveData<ApiResponse<BaseResult<ApkUpdateResult>>> = apiService.apkUpdate(1)

    }.asLiveData()

    fun getPlayAudioListLiveData() = playAudioDao.getPlayAudioListLiveData()

    /**
     * 播放记录
     */
    fun getPlayHistoryAudioVO() = playHistoryDao.getPlayHistoryAudioVOLiveData()

    /**
     * Suspend read, unlike the LiveData readers above, so it returns one snapshot that is not
     * updated later.
     */
    suspend fun getDownloadAudioList() = downloadAudioDao.getDownloadAudioList()


    /**
     * Writes the same temporary table that BatchSelectDownloadRepository and DownloadRepository
     * fill and clear.
     */
    suspend fun insertAllDownloadTempAudio(list: List<DBTempAudioVO>) {
        downloadTempAudioDao.insertAll(list)
    }

}
