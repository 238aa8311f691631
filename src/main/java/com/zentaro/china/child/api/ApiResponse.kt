/*
 * Sorts each Retrofit result into one of four subclasses, which callers tell apart by type.
 */
package com.zentaro.china.child.api

import com.zentaro.bean.BaseResult
import retrofit2.Response

/**
 * 网络响应：SUCCESS 业务成功，FAIL 业务失败（服务端 code），EMPTY 2xx 无内容，ERROR 网络或 HTTP 错误
 */
sealed class ApiResponse<T> {
    companion object {
        // BaseResult.code of a successful answer
        const val SUCCESS_CODE = 200

        fun <T> create(error: Throwable): ApiErrorResponse<T> {
            return ApiErrorResponse(error.message ?: "unknown error")
        }

        /**
         * Example: HTTP 200 whose BaseResult code is 500 gives ApiFailResponse. HTTP 204, or a 2xx
         * with no body, gives ApiEmptyResponse. A body that is not a BaseResult is always a
         * success.
         */
        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                if (body == null || response.code() == 204) {
                    ApiEmptyResponse()
                } else if (body is BaseResult<*> && body.code != SUCCESS_CODE) {
                    ApiFailResponse(body)
                } else {
                    ApiSuccessResponse(body)
                }
            } else {
                val msg = response.errorBody()?.string()
                // A non-2xx reply carries the error body text, or the HTTP status message when
                // that text is null or empty.
                ApiErrorResponse(if (msg.isNullOrEmpty()) response.message() else msg)
            }
        }
    }
}

class ApiEmptyResponse<T> : ApiResponse<T>()

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()

data class ApiFailResponse<T>(val body: T) : ApiResponse<T>()

data class ApiErrorResponse<T>(val errorMessage: String) : ApiResponse<T>()
