package com.zentaro.bean

/**
 * 服务端统一返回：code 状态码，message 提示，data 数据
 */
data class BaseResult<T>(val code: Int, val message: String, val data: T?)
