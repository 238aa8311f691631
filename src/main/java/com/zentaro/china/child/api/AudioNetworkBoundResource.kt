/*
 * Loads cached data first and then fetches from the network, publishing each stage through one
 * MediatorLiveData. The constructor starts this chain at once, so subclass hooks run before the
 * subclass's own properties are initialised. The database LiveData is read once to decide whether
 * to show the cache and whether to fetch. On a successful fetch, isCacheDB chooses between showing
 * the result directly and saving it with saveCallResult before showing it as setStrategy selects.
 * Fail, empty and error responses each map to their own Resource status.
 */
package com.zentaro.china.child.api

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.zentaro.bean.BaseResult

/**
 ** @description:括一个从网络和数据库获取数据并相互保存的资源
 *
 *RequestType：网络获取数据的响应类型
 *@param<ResultType>：要呈现的数据的响应类型。
 *
 */
abstract class AudioNetworkBoundResource<ResultType, RequestType> @MainThread
internal constructor(private val appExecutors: AppExecutors) {
    // The only stream callers observe. Each one-shot source (the first DB read and the network
    // call) is removed on its first value.
    private val result = MediatorLiveData<Resource<ResultType>>()


    fun asLiveData(): LiveData<Resource<ResultType>> {
        return result
    }

    // Resource is a data class, so equality is structural: posting success(x) while success(x) is
    // already held does nothing, and observers are not notified twice.
    private fun setValue(newValue: Resource<ResultType>) {
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    init {
        val dbSource = loadFromDb()

        // Removing dbSource on its first value means later database changes do not re-run these
        // checks. Both checks can be true, which gives a DB value followed by LOADING.
        result.addSource<ResultType>(dbSource) { data ->
            result.removeSource(dbSource)
            //如果要显示缓存
            if (shouldFetch(data)) {
                // When shouldFetch returns true, the cached data is shown with DB status rather
                // than SUCCESS.
                setValue(Resource.db(data))
            }
            //是否要进行网络请求
            if (isRequestNetWork(data)) {
                // LOADING carries null data, so it replaces the DB value that was just posted.
                setValue(Resource.loading(null))
                fetchFromNetwork()

            }
        }
    }


    /**
     * @param originData :从数据库查询回来的原始数据
     */
    @MainThread
    protected abstract fun shouldFetch(originData: ResultType): Boolean

    @MainThread
    protected open fun isRequestNetWork(originData: ResultType): Boolean {
        return true
    }


    @MainThread
    private fun fetchFromNetwork() {
        val apiResponse = createCall()
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)

            if (response is ApiSuccessResponse<*>) {

                // Without caching, the parsed body is shown at once and nothing is saved.
                if(!isCacheDB()){
                    setValue(Resource.success(processResponse(response as ApiSuccessResponse<RequestType>)))
                    return@addSource
                }

                // The save runs on the diskIO executor, and then work moves back to the mainThread
                // executor because LiveData.setValue must be called on the main thread.
                // processResponse runs once for saving and again for display.
                appExecutors.diskIO().execute {
                    // 网络请求成功后执行结果保存的相关动作
                    saveCallResult(processResponse(response as ApiSuccessResponse<RequestType>))
                    appExecutors.mainThread().execute {
                        // 1 and any value other than 2 show the network data. 2 re-subscribes to
                        // loadFromDb and posts every emission with DB status.
                        when (setStrategy()) {
                            1 -> {
                                //普通策略：只展示网络数据
                                setValue(Resource.success(processResponse(response as ApiSuccessResponse<RequestType>)))
                            }

                            2 -> {
                                //B策略：只展示本地数据
                                result.addSource(loadFromDb()) { newData -> setValue(Resource.db(newData)) }
                            }

                            else -> {
 //                             直接展示网络数据
                                setValue(Resource.success(processResponse(response as ApiSuccessResponse<RequestType>)))

                            }
                        }
                    }

                }


            } else if (response is ApiFailResponse){
                // The failure body is cast to BaseResult, and its message and code become the FAIL
                // Resource. This local `result` shadows the field.
                val result: BaseResult<*> = response.body as BaseResult<*>
                setValue(Resource.fail(result.message, result.code))

            } else if (response is ApiEmptyResponse<*>) {
                // For an empty 2xx response, the database is read again and each emission is
                // posted as SUCCESS.
                appExecutors.mainThread().execute {
                    // reload from disk whatever we had
                    // 对于返回为空的情况（2xx但是返回内容为空）， 则直接从loadFromDb再次订阅数据
                    result.addSource(loadFromDb()) { newData -> setValue(Resource.success(newData)) }
                }
            } else if (response is ApiErrorResponse) {
                // onFetchFailed runs before ERROR is posted with the error message and null data.
                onFetchFailed()
                setValue(Resource.error(response.errorMessage,null))
            }
        }
    }

    // 缓存后的展示策略：1 展示网络数据，2 展示本地数据
    protected open fun setStrategy(): Int {
        // Defaults to 1, which shows the network result after it is cached.
        return 1
    }


    /**
     * Called when the fetch fails. The child class may want to reset components
     * like rate limiter.
     */
    @MainThread
    protected open fun onFetchFailed() {}

    // ---- Callback

    @WorkerThread
    protected abstract fun isCacheDB(): Boolean

    // ---- Callback ---- 保存网络请求结果
    @WorkerThread
    protected abstract fun saveCallResult(item: ResultType)


    @WorkerThread
    protected open fun processResponse(response: ApiSuccessResponse<RequestType>): ResultType {
        // Casts the body to BaseResult and returns its data unchecked, so a body of another type
        // fails here at runtime.
        return (response.body as BaseResult<ResultType>).data as ResultType

    }


    @MainThread
    protected abstract fun loadFromDb(): LiveData<ResultType>


    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>
}
