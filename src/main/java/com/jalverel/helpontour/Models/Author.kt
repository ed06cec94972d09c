/*
 * Gson data class mapping author JSON keys onto properties; only id is non-null. Note that the
 * verified_icon_url key fills badgeIconUrlString, and there are two separate profile URLs, HTML
 * and API.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

data class Author(@SerializedName("id")
                  val id: Int,
                  @SerializedName("username")
                  var username: String? = null,
                  @SerializedName("avatar_url")
                  var avatarUrl: String? = null,
                  @SerializedName("verified_icon_url")
                  var badgeIconUrlString: String? = null,
                  @SerializedName("public_profile_html_url")
                  var publicProfileHtmlUrl: String? = null,
                  @SerializedName("public_profile_url")
                  var publicProfileUrl: String? = null
)
