/*
 * Display model for one message: author details, date, body text and link spans that point into
 * that body.
 */
package com.jalverel.helpontour.Models.UIModels

class MessageUIModel(
    val id: Int,
    val author: String,
    val authorLink: String?,
    val avatarLink: String?,
    val date: String,
    val body: String,
    var links: List<MessageURL>) {
    /**
     * Marks a link or mention within body by start offset and length.
     */
    class MessageURL(val url: String,
                     val start: Int,
                     var length: Int,
                     val isMention: Boolean,
                     val mentionedUsername: String?,
                     val mentionedUserLink: String?)
}
