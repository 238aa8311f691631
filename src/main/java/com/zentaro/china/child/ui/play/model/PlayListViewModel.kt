/*
 * Holds the play list for its screen. getPlayAudioList launches a coroutine that reads the list
 * from PlayRepository and publishes it through playListResult. The delete methods run in the
 * caller's coroutine and do not update playListResult, so call getPlayAudioList again afterwards
 * to show the change.
 */
package com.zentaro.china.child.ui.play.model

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.repository.PlayRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PlayListViewModel @Inject constructor(
    private val playRepository: PlayRepository
) : ViewModel() {

    private val _playListResult: MutableLiveData<List<AudioVO>> = MutableLiveData()
    val playListResult: LiveData<List<AudioVO>> = _playListResult

    /**
     * The returned Job lets a caller join the read, for example after a delete, or cancel it.
     */
    fun getPlayAudioList(): Job {
        return viewModelScope.launch {
            _playListResult.value = playRepository.getPlayAudioList()
        }
    }

    suspend  fun deleteAudioVO(audioId: Int) {
        Log.d("aaa","删除数据AudioVO")
        playRepository.deleteAudioVO(audioId)
    }

    suspend  fun deleteAll() {
        playRepository.deleteAll()
    }

}
