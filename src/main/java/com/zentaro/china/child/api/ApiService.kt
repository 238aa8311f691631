/*
 * Declares the server endpoints, with paths relative to the Retrofit base URL. Each function that
 * returns LiveData goes through LiveDataCallAdapterFactory, so its request is sent when the
 * LiveData is first observed. recordPlayAudio is a suspend call that returns the BaseResult
 * directly, so its network and HTTP errors are thrown in the calling coroutine.
 */
package com.zentaro.china.child.api

import androidx.lifecycle.LiveData
import com.zentaro.bean.BaseResult
import com.zentaro.china.child.bean.result.ApkUpdateResult
import com.zentaro.china.child.bean.result.BookDetailsResult
import com.zentaro.china.child.bean.result.HomeResult
import com.zentaro.china.child.bean.vo.AudioVO
import com.zentaro.china.child.bean.vo.BookVO
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {

    /**
     * 首页：轮播和活动列表
     */
    @GET("home")
    fun home(): LiveData<ApiResponse<BaseResult<HomeResult>>>

    /**
     * 版本更新
     */
    @GET("app/update")
    fun apkUpdate(@Query("type") type: Int): LiveData<ApiResponse<BaseResult<ApkUpdateResult>>>

    /**
     * 章节列表：bookId，sortType 1 正序 2 倒序
     */
    @GET("chapter/list")
    fun chapterList(@QueryMap map: Map<String, String>): LiveData<ApiResponse<BaseResult<List<AudioVO>>>>

    /**
     * Book details for a single bookId, sent as a query parameter.
     */
    @GET("book/details")
    fun bookDetails(@Query("bookId") bookId: Int): LiveData<ApiResponse<BaseResult<BookDetailsResult>>>

    /**
     * 绘本浏览上报
     */
    @FormUrlEncoded
    @POST("book/browse")
    fun bookBrowse(@Field("bookId") bookId: Int): LiveData<ApiResponse<BaseResult<Any>>>

    /**
     * 意见反馈：content，contact
     */
    @FormUrlEncoded
    @POST("feedback")
    fun feedback(@FieldMap map: Map<String, String>): LiveData<ApiResponse<BaseResult<Any>>>

    /**
     * Takes no parameters and returns the list of recommended books.
     */
    @GET("book/recommend")
    fun recommendBookList(): LiveData<ApiResponse<BaseResult<List<BookVO>>>>

    /**
     * 播放次数上报
     */
    @FormUrlEncoded
    @POST("chapter/play")
    suspend fun recordPlayAudio(@Field("chapterId") chapterId: Int): BaseResult<Any>
}
