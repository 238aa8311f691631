/*
 * Exposes the liked-audio list from LikeAudioRepository as LiveData. It is obtained once at
 * construction and survives configuration changes with the ViewModel.
 */
package com.zentaro.china.child.ui.home.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.repository.LikeAudioRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class LikeAudioViewModel @Inject constructor(
    private val repository: LikeAudioRepository
) : ViewModel() {

    val likeAudioListResult: LiveData<List<AudioVO>> = repository.getLikeAudioList()
}
