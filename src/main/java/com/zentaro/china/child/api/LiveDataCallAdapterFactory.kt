/*
 * Lets Retrofit give back LiveData<ApiResponse<T>> from interface functions.
 */
package com.zentaro.china.child.api

import androidx.lifecycle.LiveData
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 为返回 LiveData<ApiResponse<T>> 的接口提供 LiveDataCallAdapter，其余返回类型交给 Retrofit 默认处理
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null makes Retrofit try the next factory or its built-in handling.
        if (getRawType(returnType) != LiveData::class.java) {
            return null
        }
        // LiveData<ApiResponse<T>>: T is the body type Retrofit converts
        val apiResponseType = getParameterUpperBound(0, returnType as ParameterizedType) as ParameterizedType
        // Example: LiveData<ApiResponse<BaseResult<HomeResult>>> gives BaseResult<HomeResult> to
        // Gson. A raw LiveData return type would fail the casts above.
        return LiveDataCallAdapter<Any>(getParameterUpperBound(0, apiResponseType))
    }
}
