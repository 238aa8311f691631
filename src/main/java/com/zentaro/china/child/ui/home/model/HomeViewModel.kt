/*
 * Connects the home screen to HomeRepository. It exposes the home result, the play history and the
 * APK update result as LiveData, and passes the download-list calls straight through. home() and
 * playHistory() only set a trigger value. The switchMap for that trigger then calls the repository
 * again and replaces the previous source.
 */
package com.zentaro.china.child.ui.home.model

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zentaro.china.child.api.Resource
import com.zentaro.china.child.bean.result.ApkUpdateResult
import com.zentaro.china.child.bean.result.HomeResult
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.db.vo.DBAudioVO
import com.zentaro.china.child.db.vo.DBTempAudioVO
import com.zentaro.china.child.repository.HomeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val repository: HomeRepository
) : ViewModel() {

    private val homeLiveData = MutableLiveData<Int>()
    /**
     * Each setValue on the trigger, even with the same value 1, makes switchMap request a fresh
     * repository.home() LiveData.
     */
    val homeResult: LiveData<Resource<HomeResult>> = Transformations.switchMap(homeLiveData) {
        repository.home()
    }

    private val playHistoryLiveData = MutableLiveData<Int>()
    val playListResult: LiveData<AudioVO> = Transformations.switchMap(playHistoryLiveData) {
        repository.getPlayHistoryAudioVO()
    }

    /**
     * This is requested once, when the ViewModel is constructed, and is not refreshed by any call
     * here.
     */
    val apkUpdateResult: LiveData<Resource<ApkUpdateResult>> = repository.apkUpdate()

    fun home() {
        Log.d("aaa", "刷新数据")
        // setValue must run on the main thread; a background caller would need postValue.
        homeLiveData.value = 1
    }

    fun playHistory() {
        playHistoryLiveData.value = 1
    }

    suspend fun getDownloadAudioList(): List<DBAudioVO> {
        return repository.getDownloadAudioList()
    }

    suspend fun insertAllDownloadTempAudio(list: List<DBTempAudioVO>) {
        repository.insertAllDownloadTempAudio(list)
    }

}
