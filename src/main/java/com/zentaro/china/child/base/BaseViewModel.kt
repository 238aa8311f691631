/*
 * Thin view model that forwards audio records to PlayRepository for insertion, from within a
 * coroutine.
 */
package com.zentaro.china.child.base

import androidx.lifecycle.ViewModel
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.repository.PlayRepository

class BaseViewModel constructor(private val repository: PlayRepository) : ViewModel() {

    suspend fun insertAudioVO(vo: AudioVO) {
        repository.insertAudioVO(vo)
    }

}
