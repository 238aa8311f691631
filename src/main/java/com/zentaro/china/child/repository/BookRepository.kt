/*
 * Book data: three network calls (chapter list, details and a browse call keyed by book id), each
 * wrapped in a NetworkBoundResource and exposed as LiveData, plus a play list reset written
 * through PlayAudioDao.
 */
package com.zentaro.china.child.repository

import androidx.lifecycle.LiveData
import com.zentaro.bean.BaseResult
import com.zentaro.china.child.api.ApiResponse
import com.zentaro.china.child.api.ApiService
import com.zentaro.china.child.api.AppExecutors
import com.zentaro.china.child.api.NetworkBoundResource
import com.zentaro.china.child.bean.result.BookDetailsResult
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.db.dao.PlayAudioDao
import java.util.HashMap
import javax.inject.Inject

class BookRepository @Inject constructor(
    private val appExecutors: AppExecutors,
    private val apiService: ApiService,
    private val dao: PlayAudioDao
) {

    /**
     * Same request as BatchSelectDownloadRepository.chapterList; both hand the caller's map to
     * apiService.chapterList.
     */
    fun chapterList(map: HashMap<String, String>) = object : NetworkBoundResource<List<AudioVO>, BaseResult<List<AudioVO>>>(appExecutors) {
        override fun createCall(): LiveData<ApiResponse<BaseResult<List<AudioVO>>>> = apiService.chapterList(map)

    }.asLiveData()


    fun bookDetails(bookId: Int) = object : NetworkBoundResource<BookDetailsResult, BaseResult<BookDetailsResult>>(appExecutors) {
        override fun createCall(): LiveData<ApiResponse<BaseResult<BookDetailsResult>>> = apiService.bookDetails(bookId)

    }.asLiveData()

    /**
     * Typed as Any, so callers get no typed payload from this call.
     */
    fun bookBrowse(bookId: Int) = object : NetworkBoundResource<Any, BaseResult<Any>>(appExecutors) {
        override fun createCall(): LiveData<ApiResponse<BaseResult<Any>>> = apiService.bookBrowse(bookId)
    }.asLiveData()

    /**
     * Hands the whole list to the DAO in one suspend call.
     */
    suspend fun resetPlayData(list: List<AudioVO>) {
        dao.resetPlayData(list)
    }

}
