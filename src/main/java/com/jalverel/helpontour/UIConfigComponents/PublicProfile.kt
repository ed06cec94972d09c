/*
 * Holds the icon and caption strings for a public profile, decoded with kotlinx.serialization from
 * hyphenated keys; no property has a default, so every key must be present in the input.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PublicProfile(
    @SerialName("twitter-icon")
    val twitterIcon:String,
    @SerialName("facebook-icon")
    val facebookIcon:String,
    @SerialName("instagram-icon")
    val instagramIcon:String,
    @SerialName("first-name-attribute-caption")
    val firstNameAttributeCaption:String,
    @SerialName("bio-attribute-caption")
    val bioAttributeCaption:String,
    @SerialName("favorite-song-attribute-caption")
    val favoriteSongAttributeCaption:String,
    @SerialName("number-of-shows-attended-attribute-caption")
    val numberOfShowsAttendedAttributeCaption:String,
)
