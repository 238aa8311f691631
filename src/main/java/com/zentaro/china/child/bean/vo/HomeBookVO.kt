/*
 * Plain immutable holder of one book's image, title, id and type.
 */
package com.zentaro.china.child.bean.vo

data class HomeBookVO(
    val bookImg: String,
    val bookTitle: String,
    val bookId: Int,
    val type: Int,
)
