/*
 * Row of the download table that can also be passed between Android components as a Parcelable.
 * writeToParcel and createFromParcel must handle the eleven fields in the same order and types, or
 * values shift and decoding fails.
 */
package com.zentaro.china.child.db.vo

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * audioId is supplied by the caller, not generated, so inserting a known id with REPLACE
 * overwrites that row.
 */
@Entity(tableName = "down_load_audio")
data class DBAudioVO(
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
) : Parcelable {

    /**
     * The companion is named CREATOR because the Android parcel framework looks up a static field
     * of that name.
     */
    companion object CREATOR : Parcelable.Creator<DBAudioVO> {
        override fun createFromParcel(parcel: Parcel): DBAudioVO {
            // Each !! throws if the parcel held a null string; this class writes non-null
            // properties, so parcels it produced decode cleanly.
            return DBAudioVO(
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

        override fun newArray(size: Int): Array<DBAudioVO?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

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
