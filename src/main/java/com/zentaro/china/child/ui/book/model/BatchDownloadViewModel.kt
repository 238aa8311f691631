/*
 * Gives the batch download screen the list of downloaded audio, and writes a batch of
 * DBTempAudioVO records through DownloadRepository.
 */
package com.zentaro.china.child.ui.book.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.zentaro.china.child.db.vo.DBAudioVO
import com.zentaro.china.child.db.vo.DBTempAudioVO
import com.zentaro.china.child.repository.DownloadRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 *
 * @Description 批量下载
 *
 */
@HiltViewModel
class BatchDownloadViewModel @Inject constructor(private val downloadRepository: DownloadRepository): ViewModel() {

    /**
     * Read from the repository once at construction, so each getDownloadResult call returns this
     * same LiveData instance.
     */
    private val downloadResult: LiveData<List<DBAudioVO>> = downloadRepository.getDownloadAudioListLiveData()


    fun getDownloadResult(): LiveData<List<DBAudioVO>> {
        return downloadResult
    }

    suspend fun insertDownloadList(downloadAudioList: List<DBTempAudioVO>) {
        downloadRepository.batchInsertDownloadTempAudio(downloadAudioList)
    }
}
