/*
 * Immutable wrapper pairing a Status with optional data, a message and a numeric code. The
 * factories fix the code at 0 for SUCCESS and DB and at -1 for ERROR and LOADING, and FAIL takes
 * its code from the caller. Data-class equality lets setValue skip identical repeats.
 */
package com.zentaro.china.child.api

/**
 * *
 * @description: 网络响应的包装
 *
 */

data class Resource<T>(val status: Status, val data: T?, val message: String?, val code: Int) {

    companion object {


        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null, 0)
        }

        fun <T> db(data: T?): Resource<T> {
            return Resource(Status.DB, data, null, 0)
        }

        fun <T> fail(msg: String, code: Int): Resource<T> {
            return Resource(Status.FAIL, null, msg, code)
        }

        fun <T> error( msg: String,data: T?): Resource<T> {
            return Resource(Status.ERROR, data, msg, -1)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, null, -1)
        }
    }


}
