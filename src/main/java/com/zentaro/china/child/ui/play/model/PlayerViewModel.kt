/*
 * Gives the player screen access to PlayRepository through one-shot suspend reads,
 * coroutine-launched like writes and observable LiveData. likeAudioVO follows likeAudioVOLiveData
 * through switchMap, so it emits nothing until getLikeAudioVOByAudioId has been called at least
 * once.
 */
package com.zentaro.china.child.ui.play.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentaro.china.child.api.Resource
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.bean.vo.BookVO
import com.zentaro.china.child.db.vo.LikeAudioVO
import com.zentaro.china.child.repository.PlayRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * @Description: 播放器数据请求接口
 */
@HiltViewModel
class PlayerViewModel @Inject constructor(
    private val playRepository: PlayRepository
) : ViewModel() {

    private val likeAudioVOLiveData = MutableLiveData<Int>()
    /**
     * switchMap drops the previous repository source whenever a new id is set, so observers only
     * see results for the latest id. Setting the same id again re-runs the lookup.
     */
    val likeAudioVO: LiveData<AudioVO> = Transformations.switchMap(likeAudioVOLiveData) {
        playRepository.getLikeAudioVOByAudioId(it)
    }

    /**
     * Obtained once when the ViewModel is built and shared by all observers.
     */
    val recommendBookListResult: LiveData<Resource<List<BookVO>>> = playRepository.recommendBookList()

    suspend fun getPlayAudioVOByAudioId(audioId: Int): AudioVO? {
        return playRepository.getPlayAudioVOByAudioId(audioId)
    }

    suspend fun getPlayListAudio(): List<AudioVO>? {
        return playRepository.getPlayAudioList()
    }

    suspend fun getPlayHistoryAudioVO(): AudioVO? {
        return playRepository.getPlayHistoryAudioVO()
    }

    fun getLikeAudioVOByAudioId(audioId: Int) {
        likeAudioVOLiveData.value = audioId
    }

    /**
     * The write runs in viewModelScope, so it is cancelled if the ViewModel is cleared; callers
     * can join the returned Job.
     */
    fun insertLikeAudioVO(vo: LikeAudioVO): Job {
        return viewModelScope.launch {
            playRepository.insertLikeAudioVO(vo)
        }
    }

    fun deleteLikeAudioVOByAudioId(audioId: Int): Job {
        return viewModelScope.launch {
            playRepository.deleteLikeAudioVOByAudioId(audioId)
        }
    }

}
