/*
 * Serves batch download selection: chapterList fetches chapters over the network, and the
 * temporary download table is filled in bulk or emptied.
 */
package com.zentaro.china.child.repository

import androidx.lifecycle.LiveData
import com.zentaro.bean.BaseResult
import com.zentaro.china.child.api.ApiResponse
import com.zentaro.china.child.api.ApiService
import com.zentaro.china.child.api.AppExecutors
import com.zentaro.china.child.api.NetworkBoundResource
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.db.dao.DownloadTempAudioDao
import com.zentaro.china.child.db.vo.DBTempAudioVO
import java.util.HashMap
import javax.inject.Inject

class BatchSelectDownloadRepository @Inject constructor(
    private val appExecutors: AppExecutors,
    private val apiService: ApiService,
    private val dao: DownloadTempAudioDao
) {

    /**
     * Builds a new anonymous NetworkBoundResource on each call whose only override is createCall,
     * which passes the map to apiService.chapterList.
     */
    fun chapterList(map: HashMap<String, String>) = object : NetworkBoundResource<List<AudioVO>, BaseResult<List<AudioVO>>>(appExecutors) {
        override fun createCall(): LiveData<ApiResponse<BaseResult<List<AudioVO>>>> = apiService.chapterList(map)

    }.asLiveData()

    suspend fun insertDownloadTempAudioAll(list: List<DBTempAudioVO>) {
        dao.insertAll(list)
    }

    /**
     * deleteAll takes no filter, so rows put there by other repositories are removed as well.
     */
    suspend fun deleteDownloadTempAudioAll() {
        dao.deleteAll()
    }


}
