/*
 * Loads a book's audio list for batch selection and tracks downloads through two repositories.
 * audioList writes a parameter map into audioListLiveData, and switchMap turns each map into a new
 * chapterList request, read through getAudioListResult. The download count is fetched once, the
 * per-book downloaded list is fetched on each call, and chosen items are stored with
 * insertDownloadTempAudioList.
 */
package com.zentaro.china.child.ui.book.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.zentaro.china.child.api.Resource
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.db.vo.DBAudioVO
import com.zentaro.china.child.db.vo.DBTempAudioVO
import com.zentaro.china.child.repository.BatchSelectDownloadRepository
import com.zentaro.china.child.repository.DownloadRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 *
 * @Description 获取音频信息
 *
 */
@HiltViewModel
class BatchSelectDownloadViewModel @Inject constructor(private val downloadRepository: DownloadRepository, private val batchSelectDownloadRepository: BatchSelectDownloadRepository): ViewModel() {

    private val downloadCountResult: LiveData<Int> = downloadRepository.getDownloadCount()

    private val audioListLiveData = MutableLiveData<HashMap<String,String>>()
    /**
     * switchMap stops observing the previous request whenever new params arrive, so only the
     * latest audioList call reaches observers.
     */
    private val audioListResult : LiveData<Resource<List<AudioVO>>> = Transformations.switchMap(audioListLiveData) {
        batchSelectDownloadRepository.chapterList(it)
    }


    fun getDownloadCountResult(): LiveData<Int> {
        return downloadCountResult
    }

    fun getAudioListResult(): LiveData<Resource<List<AudioVO>>> {
        return audioListResult
    }

    /**
     * For example, bookId 12 and sortType 1 give {bookId="12", sortType="1"}. Setting value must
     * happen on the main thread, and a repeated call still triggers a new request.
     */
    fun audioList(bookId : Int,sortType : Int){
        val params = HashMap<String,String>()
        params["bookId"] = bookId.toString()
        params["sortType"] = sortType.toString()
        audioListLiveData.value = params
    }

    fun getDownloadAudioListByBookId(bookId: Int): LiveData<List<DBAudioVO>> {
        return downloadRepository.getDownloadAudioListByBookId(bookId)
    }

    suspend fun insertDownloadTempAudioList(audioList : List<DBTempAudioVO>){
        batchSelectDownloadRepository.insertDownloadTempAudioAll(audioList)
    }
}
