package com.zentaro.china.child.bean.vo

/**
 * 速度
 */
data class SpeedVO(
    val type: Int,
    val speed: Float,
    val title: String,
)
