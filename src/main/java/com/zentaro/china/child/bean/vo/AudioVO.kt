/*
 * Describes one audio track as a row of the Room table play_audio that can also pass between
 * Android components as a Parcelable. writeToParcel writes the fields and CREATOR reads them back,
 * so both must keep the same order and types. status, completeSize and insertDate are var and can
 * change on a held instance.
 */
package com.zentaro.china.child.bean.vo

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "play_audio")
data class AudioVO(
    @PrimaryKey(autoGenerate = false)
    val audioId: Int,
    val audioTitle: String,
    val audioUrl: String,
    val bookId: Int,
    val bookTitle: String,
    val bookImg: String,
    val size: Int,
    val time: String,
    var status: Int,
    var completeSize: Int,
    var insertDate: Long
): Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AudioVO> {
            override fun createFromParcel(source: Parcel): AudioVO {
                // Reads fields in writeToParcel's exact order; each !! throws if a string is
                // absent.
                return AudioVO(
                    source.readInt(), source.readString()!!, source.readString()!!, source.readInt(),
                    source.readString()!!, source.readString()!!, source.readInt(), source.readString()!!,
                    source.readInt(), source.readInt(), source.readLong()
                )
            }

            override fun newArray(size: Int): Array<AudioVO?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(audioId)
        dest.writeString(audioTitle)
        dest.writeString(audioUrl)
        dest.writeInt(bookId)
        dest.writeString(bookTitle)
        dest.writeString(bookImg)
        dest.writeInt(size)
        dest.writeString(time)
        dest.writeInt(status)
        dest.writeInt(completeSize)
        dest.writeLong(insertDate)
    }
}
