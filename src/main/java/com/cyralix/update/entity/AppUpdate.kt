package com.cyralix.update.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * What UpdateAppDialog shows and UpdateAppManager downloads: the apk url, the text of the update,
 * forceUpdate 1 for an update that cannot be cancelled, the apk's md5, a page for the browser
 * download and a folder under the app's external files dir (Downloads when empty).
 */
class AppUpdate(
    var newVersionUrl: String?,
    var updateInfo: String?,
    var forceUpdate: Int = 0,
    var md5: String? = null,
    var downBrowserUrl: String? = null,
    var savePath: String? = null
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field on
     * only one side shifts every value after it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(newVersionUrl)
        parcel.writeString(updateInfo)
        parcel.writeInt(forceUpdate)
        parcel.writeString(md5)
        parcel.writeString(downBrowserUrl)
        parcel.writeString(savePath)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppUpdate> {
            override fun createFromParcel(parcel: Parcel): AppUpdate = AppUpdate(parcel)

            override fun newArray(size: Int): Array<AppUpdate?> = arrayOfNulls(size)
        }
    }
}
