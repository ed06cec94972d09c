/*
 * Gson-mapped public user profile. Only id is required. Every other field is nullable and defaults
 * to null, so a profile can hold just an id.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy cover all eleven properties. The number of shows
 * attended is kept as a String, not a number.
 */
data class PublicUser (
    @SerializedName("id") val id: Int,
    @SerializedName("username") var username: String? = null,
    @SerializedName("first_name") var firstName: String? = null,
    @SerializedName("bio") var bio: String? = null ,
    @SerializedName("favorite_song") var favoriteSong: String? = null,
    @SerializedName("number_of_shows_attended") var numberOfShowsAttended: String? = null,
    @SerializedName("avatar_url") var avatarUrl: String? = null,
    @SerializedName("verified_icon_url") var verifiedIconUrl: String? = null,
    @SerializedName("instagram_url") var inatagram: String? = null,
    @SerializedName("facebook_url") var facebook: String? = null,
    @SerializedName("twitter_url") var twitter: String? = null
)
