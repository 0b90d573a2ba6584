/*
 * Holds the dial code, city and country code returned by verifyGeo, and implements Parcelable by
 * hand so it can be passed in a Bundle or Intent.
 */
package cc.syririx.huawei.repository

import android.os.Parcel
import android.os.Parcelable

data class GeoResponse(val dialCode: String?, val city: String?, val countryCode: String?) : Parcelable {
    /**
     * Reads the three strings in the exact order writeToParcel writes them; adding or reordering a
     * field must change both, or values shift into the wrong properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dialCode)
        parcel.writeString(city)
        parcel.writeString(countryCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR field, so the companion object must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<GeoResponse> {
        override fun createFromParcel(parcel: Parcel): GeoResponse {
            return GeoResponse(parcel)
        }

        override fun newArray(size: Int): Array<GeoResponse?> {
            return arrayOfNulls(size)
        }
    }
}
