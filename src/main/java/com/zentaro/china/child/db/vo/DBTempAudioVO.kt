/*
 * Row of the temporary download table, field for field the same as the download row, and
 * Parcelable for passing between components. Its column names line up with the explicit select in
 * the temp-audio DAO that maps rows onto AudioVO.
 */
package com.zentaro.china.child.db.vo

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "download_temp_audio")
data class DBTempAudioVO(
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
    var insertDate : Long
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<DBTempAudioVO> {
        override fun createFromParcel(parcel: Parcel): DBTempAudioVO {
            // Reads in exactly the order writeToParcel writes: int, two strings, int, two strings,
            // int, string, two ints, long.
            return DBTempAudioVO(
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

        override fun newArray(size: Int): Array<DBTempAudioVO?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adding or reordering a property needs the same change in createFromParcel, since the parcel
     * carries no field names.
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
}
