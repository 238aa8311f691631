/*
 * Passes audio actions through to AudioMoreFunctionRepository: saving an AudioVO, looking up a
 * played entry, adding or removing a liked entry, and watching liked and downloaded entries by
 * audio id. Suspend methods run in the caller's coroutine, and the LiveData getters return the
 * repository's observable unchanged. deleteDBAudio is the only method that starts its own
 * coroutine.
 */
package com.zentaro.china.child.ui.book.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.db.vo.DBAudioVO
import com.zentaro.china.child.db.vo.LikeAudioVO
import com.zentaro.china.child.repository.AudioMoreFunctionRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 *
 * @Description 更多的功能
 *
 */
@HiltViewModel
class AudioMoreFunctionViewModel @Inject constructor(private val repository: AudioMoreFunctionRepository): ViewModel() {

    suspend fun insertAudioVO(audioVO: AudioVO) {
        repository.insertAudioVO(audioVO)
    }

    /**
     * The result is nullable, so callers must handle a missing entry.
     */
    suspend fun getPlayAudioVOByAudioId(audioId : Int) : AudioVO?{
        return repository.getPlayAudioVOByAudioId(audioId)
    }

    suspend fun insertLikeAudioVO(likeAudioVO : LikeAudioVO) {
        repository.insertLikeAudioVO(likeAudioVO)
    }

    suspend fun deleteLikeAudioVO(audioId:Int){
        return repository.deleteLikeAudioVO(audioId)
    }

    fun getLikeAudioVOByAudioId(audioId : Int) : LiveData<AudioVO> {
        return repository.getLikeAudioVOByAudioId(audioId)
    }

    fun getDownloadAudioVOByAudioId(audioId: Int): LiveData<DBAudioVO> {
        return repository.getDownloadAudioVOByAudioId(audioId)
    }
    /**
     * Launched in viewModelScope, so the delete is cancelled if the ViewModel is cleared first;
     * the returned Job lets callers join or cancel it.
     */
    fun deleteDBAudio(audioId: Int): Job = viewModelScope.launch {
        repository.deleteDBAudio(audioId)
    }
}
