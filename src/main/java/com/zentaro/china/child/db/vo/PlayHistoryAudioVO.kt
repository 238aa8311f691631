/*
 * Holds one played audio item as a row of the Room table play_history and passes it between
 * Android components as a Parcelable. It has the same eleven fields and parcel layout as
 * LikeAudioVO: writeToParcel writes them in constructor order and CREATOR reads them back in that
 * order.
 */
package com.zentaro.china.child.db.vo

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With autoGenerate off, the caller must set audioId, which identifies the row, so one audio has
 * at most one history entry.
 */
@Entity(tableName = "play_history")
data class PlayHistoryAudioVO(
    /** 音频id */
    @PrimaryKey(autoGenerate = false)
    val audioId: Int,
    /** 音频名称 */
    val audioTitle: String,
    /** 音频地址 */
    val audioUrl: String,
    /** 书籍id */
    val bookId: Int,
    /** 书籍名称 */
    val bookTitle: String,
    /** 书籍图片 */
    val bookImg: String,
    /** 音频总大小 */
    val size: Int,
    /** 音频总时长 */
    val time: String,
    /** 下载状态 */
    var status: Int,
    /** 已下载的大小 */
    var completeSize: Int,
    /** 插入时间 */
    var insertDate: Long
) : Parcelable {

    /**
     * A Parcel carries no field names, so adding or reordering a field here needs the same change
     * in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(audioId)
        parcel.writeString(audioTitle)
        parcel.writeString(audioUrl)
        parcel.writeInt(bookId)
        parcel.writeString(bookTitle)
        parcel.writeString(bookImg)
        parcel.writeInt(size)
        parcel.writeString(time)
        parcel.writeInt(status)
        parcel.writeInt(completeSize)
        parcel.writeLong(insertDate)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayHistoryAudioVO> {
            // The reads mirror writeToParcel one for one, for example the fourth
            // readInt-or-readString call yields bookId.
            override fun createFromParcel(parcel: Parcel): PlayHistoryAudioVO {
                return PlayHistoryAudioVO(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<PlayHistoryAudioVO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
