/*
 * Holds app settings and feature switches that Gson maps from the feed's JSON keys, and lets
 * Android pass them between components as a Parcelable. The parcel constructor and writeToParcel
 * share one fixed field order, and CREATOR rebuilds an instance through that constructor. Adding,
 * removing or reordering a field on one side without the other shifts every later read.
 */
package com.evmetor.data.network.response.feed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmetor.data.network.response.auth.register.Country

data class Config(
    @SerializedName("forceAuth")
    var forceAuth: Boolean = false,
    @SerializedName("howto")
    val howto: Boolean = false,
    @SerializedName("hls_enabled")
    val hlsEnabled: Int = 0,
    @SerializedName("audicastStatsMinSeconds")
    val audiocastStatsMinSeconds: Int = 60,
    @SerializedName("sliderAutoScrollInterval")
    val sliderAutoScrollInterval: Int = 8,
    @SerializedName("videocastStatsMinSeconds")
    val videocastStatsMinSeconds: Int = 15,
    @SerializedName("activationCodeLength")
    val activationCodeLength: Int = 6,
    @SerializedName("subscriptionEnabled")
    val subscriptionEnabled: Boolean = false,
    @SerializedName("membershipEnabled")
    var membershipEnabled: Boolean = false,
    @SerializedName("powerRadar")
    var powerRadar: Boolean = false,
    @SerializedName("snowFlakes")
    var snowFlakes: Boolean = false,
    @SerializedName("monitoringOrder")
    var monitoringOrder: Boolean = false,
    @SerializedName("defaultQualityIndex")
    var defaultQualityIndex: Int = 0,
    @SerializedName("autoPlayOnBoot")
    var autoPlayOnBoot: Boolean = false,
    @SerializedName("availableQualities")
    var availableQualities: List<String>? = null,
    @SerializedName("countryList")
    var countryList: List<Country>? = null,
    @SerializedName("showAds")
    var showAds: Boolean = false
) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them, and any nonzero int becomes
     * true for a Boolean.
     */
    constructor(parcel: Parcel) : this(
        forceAuth = parcel.readInt() != 0,
        howto = parcel.readInt() != 0,
        hlsEnabled = parcel.readInt(),
        audiocastStatsMinSeconds = parcel.readInt(),
        sliderAutoScrollInterval = parcel.readInt(),
        videocastStatsMinSeconds = parcel.readInt(),
        activationCodeLength = parcel.readInt(),
        subscriptionEnabled = parcel.readInt() != 0,
        membershipEnabled = parcel.readInt() != 0,
        powerRadar = parcel.readInt() != 0,
        snowFlakes = parcel.readInt() != 0,
        monitoringOrder = parcel.readInt() != 0,
        defaultQualityIndex = parcel.readInt(),
        autoPlayOnBoot = parcel.readInt() != 0,
        availableQualities = parcel.createStringArrayList(),
        // A presence flag precedes the list size
        countryList = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
            MutableList(size) {
                // Each Country reads its own fields from the same parcel, so the cursor must land
                // after the last one before showAds is read; two countries read as 1, 2, then two
                // Country records.
                Country.CREATOR.createFromParcel(parcel)
            }
        },
        showAds = parcel.readInt() != 0
    )

    /**
     * Booleans travel as 1 or 0, so they come back from the parcel constructor unchanged.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (forceAuth) 1 else 0)
        parcel.writeInt(if (howto) 1 else 0)
        parcel.writeInt(hlsEnabled)
        parcel.writeInt(audiocastStatsMinSeconds)
        parcel.writeInt(sliderAutoScrollInterval)
        parcel.writeInt(videocastStatsMinSeconds)
        parcel.writeInt(activationCodeLength)
        parcel.writeInt(if (subscriptionEnabled) 1 else 0)
        parcel.writeInt(if (membershipEnabled) 1 else 0)
        parcel.writeInt(if (powerRadar) 1 else 0)
        parcel.writeInt(if (snowFlakes) 1 else 0)
        parcel.writeInt(if (monitoringOrder) 1 else 0)
        parcel.writeInt(defaultQualityIndex)
        parcel.writeInt(if (autoPlayOnBoot) 1 else 0)
        // writeStringList records a null list itself, so createStringArrayList on the read side
        // gives null back.
        parcel.writeStringList(availableQualities)
        // A null list writes only 0, while a non-null list writes 1 and its size before the items.
        // An empty list therefore writes 1, 0 and reads back as an empty list, not null.
        countryList?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (showAds) 1 else 0)
    }

    /**
     * No file descriptors are written, so there are no special contents to flag.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object by the name CREATOR when it unparcels a Config.
     */
    companion object CREATOR : Parcelable.Creator<Config> {
        override fun createFromParcel(parcel: Parcel): Config {
            return Config(parcel)
        }

        /**
         * Slots start as null until the caller fills them.
         */
        override fun newArray(size: Int): Array<Config?> {
            return arrayOfNulls(size)
        }
    }
}
