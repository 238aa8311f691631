/*
 * Fetches from the network only and maps the single response into a Resource. The constructor
 * posts LOADING and creates the call immediately. Because MediatorLiveData only listens to its
 * sources while it has active observers, the response is handled once asLiveData is observed.
 * Success, business failure, empty and error responses become SUCCESS, FAIL, SUCCESS with null
 * data and ERROR respectively.
 */
package com.zentaro.china.child.api

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.zentaro.bean.BaseResult

/**
 ** @description:抓取网络数据，然后显示。
 *
 *RequestType：网络获取数据的响应类型
 *@param<ResultType>：要呈现的数据的响应类型。
 *
 */
abstract class NetworkBoundResource<ResultType, RequestType> @MainThread
internal constructor(private val appExecutors: AppExecutors) {
    private val result = MediatorLiveData<Resource<ResultType>>()


    fun asLiveData(): LiveData<Resource<ResultType>> {
        return result
    }

    private fun setValue(newValue: Resource<ResultType>) {
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    init {
        // 设置Resource标志位loading并发起网络请求
            result.value = Resource.loading(null)
            // LOADING is assigned before the call is added, so the first value an observer sees is
            // LOADING with null data.
            fetchFromNetwork()
    }


    @MainThread
    private fun fetchFromNetwork() {
        val apiResponse = createCall()
        // The source is removed on its first value, so only one response per instance is handled.
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)

            if (response is ApiSuccessResponse<*>) {
                    setValue(Resource.success(processResponse(response as ApiSuccessResponse<RequestType>)))
            } else if (response is ApiFailResponse) {
                // The failure body is cast to BaseResult to obtain its message and code.
                val result: BaseResult<*> = response.body as BaseResult<*>
                setValue(Resource.fail(result.message, result.code))

            } else if (response is ApiEmptyResponse<*>) {
                // An empty 2xx response is reported as SUCCESS with null data, with no cache
                // fallback.
                setValue(Resource.success(null))
            } else if (response is ApiErrorResponse) {
                // The hook runs before ERROR is posted.
                onFetchFailed()
                setValue(Resource.error(response.errorMessage,null))
            }
        }
    }




    /**
     * Called when the fetch fails. The child class may want to reset components
     * like rate limiter.
     */
    @MainThread
    protected open fun onFetchFailed() {}


    @WorkerThread
    protected open fun processResponse(response: ApiSuccessResponse<RequestType>): ResultType {
        // Unwraps BaseResult.data with unchecked casts. Subclasses override this for other body
        // shapes.
        return (response.body as BaseResult<ResultType>).data as ResultType

    }


    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>
}
