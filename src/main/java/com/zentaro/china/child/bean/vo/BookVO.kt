/*
 * Carries a book's image, title and id between Android components through a Parcelable.
 * writeToParcel writes the fields and CREATOR rebuilds them in the same order.
 */
package com.zentaro.china.child.bean.vo

import android.os.Parcel
import android.os.Parcelable

data class BookVO(
    val bookImg: String,
    val bookTitle: String,
    val bookId: Int,
): Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookVO> {
            override fun createFromParcel(source: Parcel): BookVO {
                // Argument order must match writeToParcel: two strings, then the int.
                return BookVO(source.readString()!!, source.readString()!!, source.readInt())
            }

            override fun newArray(size: Int): Array<BookVO?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bookImg)
        dest.writeString(bookTitle)
        dest.writeInt(bookId)
    }
}
