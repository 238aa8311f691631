/*
 * Book entry holding a numeric id, an image string and a title.
 */
package com.zentaro.china.child.bean.result

data class BookDetailsResult(
    val bookId: Int,
    val bookImg: String,
    val bookTitle: String
)
