package com.zentaro.china.child.api

/**
 * Status of a resource that is provided to the UI.
 *
 *
 * These are usually created by the Repository classes where they return
 * `LiveData<Resource<T>>` to pass back the latest data to the UI with its fetch status.
 */
enum class Status {
    SUCCESS,
    /**
     * DB marks cached local data, set by AudioNetworkBoundResource.
     */
    DB,
    FAIL,//业务失败
    ERROR,//网络错误
    LOADING
}
