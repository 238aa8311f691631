/*
 * Describes one audio item in the Room table like_audio, with its book, download status,
 * downloaded size and insert time, and passes it between Android components as a Parcelable.
 * writeToParcel writes the eleven fields in constructor order and CREATOR reads them back in that
 * same order, so the two lists must change together.
 */
package com.zentaro.china.child.db.vo

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * autoGenerate is false, so the caller must supply audioId, and like_audio can never hold two rows
 * for the same audio id.
 */
@Entity(tableName = "like_audio")
data class LikeAudioVO(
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
     * The order and types written here are the parcel layout, and a mismatch with createFromParcel
     * would shift values into the wrong fields.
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

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LikeAudioVO> {
            // Each !! throws if a string slot holds null. writeToParcel never writes one, because
            // every String field is non-null.
            override fun createFromParcel(parcel: Parcel): LikeAudioVO {
                return LikeAudioVO(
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

            override fun newArray(size: Int): Array<LikeAudioVO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
