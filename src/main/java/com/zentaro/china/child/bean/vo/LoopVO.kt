/*
 * Immutable holder for a loop entry plus its related book title and image.
 */
package com.zentaro.china.child.bean.vo

data class LoopVO(
    val id: Int,
    val loopImg: String,
    val loopLink: String,
    val loopTitle: String,
    val loopType: Int,
    val bookTitle: String,
    val bookImg: String,
)
