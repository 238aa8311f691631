/*
 * Sends feedback: the caller's map goes to apiService.feedback inside a new NetworkBoundResource,
 * and the result comes back as LiveData typed Any, with no typed payload.
 */
package com.zentaro.china.child.repository

import androidx.lifecycle.LiveData
import com.zentaro.bean.BaseResult
import com.zentaro.china.child.api.ApiResponse
import com.zentaro.china.child.api.ApiService
import com.zentaro.china.child.api.AppExecutors
import com.zentaro.china.child.api.NetworkBoundResource
import java.util.HashMap
import javax.inject.Inject

class FeedbackRepository @Inject constructor(
    private val appExecutors: AppExecutors,
    private val apiService: ApiService
) {


    fun feedback(map: HashMap<String, String>) = object : NetworkBoundResource<Any, BaseResult<Any>>(appExecutors) {
        override fun createCall(): LiveData<ApiResponse<BaseResult<Any>>> = apiService.feedback(map)

    }.asLiveData()



}
