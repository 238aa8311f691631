/*
 * Combines a local read and a network fetch into one Resource stream, with database rows of type
 * DBResult converted by dealDbData into the ResultType shown to observers. The constructor reads
 * loadFromDb once and uses shouldFetch and isRequestNetWork to decide whether to show the
 * converted cache and whether to fetch. Cached data is posted as SUCCESS, not DB. After a
 * successful fetch the result is either shown directly or saved first, depending on isCacheDB, and
 * the network data is always what gets displayed. An empty response falls back to re-reading and
 * converting the database.
 */
package com.zentaro.china.child.api

import android.util.Log
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.zentaro.bean.BaseResult

/**
 ** @description:抓取本地数据和网络数据，然后都合并到一个Resource中显示。
 *
 *RequestType：网络获取数据的响应类型
 *@param<ResultType>：要呈现的数据的响应类型。 DBResult
 *
 */
abstract class DBNetworkBoundResource<ResultType, RequestType, DBResult> @MainThread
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
        val dbSource = loadFromDb()


        // The source is dropped after its first value, so the decision is made once per instance.
        result.addSource(dbSource) { data ->
            result.removeSource(dbSource)
            //如果要显示缓存
            if (shouldFetch(data)) {
                // shouldFetch true converts the rows through dealDbData and shows them as SUCCESS.
                // A later LOADING then replaces them if a fetch follows.
                val dealDbData = dealDbData(data)
                Log.d("bbb", "数据库有数据进行渲染")
                setValue(Resource.success(dealDbData))

            }
            if (isRequestNetWork(data)) {
                Log.d("bbb", "进行网络请求")

               // This assigns result.value directly instead of going through setValue, so LOADING
               // is posted even if an equal value is already held.
               result.value = Resource.loading(null)
                fetchFromNetwork()

            }
        }
    }


    /**
     * @param dbData :从数据库查询回来的原始数据
     */
    @MainThread
    protected abstract fun shouldFetch(dbData: DBResult): Boolean

    @MainThread
    protected open fun isRequestNetWork(dbData: DBResult): Boolean {
        // Defaults to true, so a network request is made whenever no subclass overrides this.
        return true
    }

    // Turns the raw database type into the display type. It is used both for the initial cache and
    // for the reload after an empty response.
    @Suppress("UNCHECKED_CAST")
    @WorkerThread
    protected abstract fun dealDbData(data: DBResult): ResultType

    @MainThread
    private fun fetchFromNetwork() {
        val apiResponse = createCall()
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)

            if (response is ApiSuccessResponse<*>) {
                // Without caching, the parsed response goes straight to observers and
                // saveCallResult is skipped.
                if(!isCacheDB()){
                    setValue(Resource.success(processResponse(response as ApiSuccessResponse<RequestType>)))
                    return@addSource
                }
                // Saving happens on the diskIO executor, and posting returns to the mainThread
                // executor. processResponse is evaluated separately for saving and for display.
                appExecutors.diskIO().execute {
                    // 网络请求成功后执行结果保存的相关动作
                    saveCallResult(processResponse(response as ApiSuccessResponse<RequestType>))
                    appExecutors.mainThread().execute {
                        setValue(Resource.success(processResponse(response as ApiSuccessResponse<RequestType>)))
                    }
                }
            }
            else if (response is ApiFailResponse) {
                // The failure body must be a BaseResult. Its message and code populate the FAIL
                // Resource.
                val result: BaseResult<*> = response.body as BaseResult<*>
                setValue(Resource.fail(result.message, result.code))

            } else if (response is ApiEmptyResponse<*>) {
                // On an empty response, every later database emission is converted and posted as
                // SUCCESS.
                appExecutors.mainThread().execute {
                    // reload from disk whatever we had
                    // 对于返回为空的情况（2xx但是返回内容为空）， 则直接从loadFromDb再次订阅数据
                    result.addSource(loadFromDb()) { dbData ->setValue(Resource.success(dealDbData(dbData))) }
                }
            } else if (response is ApiErrorResponse) {
                // onFetchFailed is called first, then ERROR with null data.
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

    @MainThread
    protected abstract fun loadFromDb(): LiveData<DBResult>

    // ---- Callback

    @WorkerThread
    protected abstract fun isCacheDB(): Boolean

    // ---- Callback ---- 保存网络请求结果
    @WorkerThread
    protected abstract fun saveCallResult(responseData: ResultType)


    @WorkerThread
    protected open fun processResponse(response: ApiSuccessResponse<RequestType>): ResultType {
        // The body is cast to BaseResult and its data returned without checks.
        return (response.body as BaseResult<ResultType>).data as ResultType

    }


    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>
}
