/*
 * Defines the row kinds a public profile list can hold (avatar, social media links and title/value
 * attributes) as a sealed hierarchy, so a when over them can be exhaustive.
 */
package com.jalverel.helpontour.Modules.publicProfile

sealed class PublicProfileItem {
    class PublicProfileAvatarItem(val avatarUrl: String?, val verifiedIconUrl: String?): PublicProfileItem()
    class PublicProfileSocialMediaLinkItem(val links: List<SocialMediaLink>): PublicProfileItem() {
        enum class SocialMedia {
            TWITTER, FACEBOOK, INSTAGRAM
        }

        class SocialMediaLink(val socialMedia: SocialMedia, val link: String)
    }
    class PublicProfileAttributeItem(val title: String, var value: String): PublicProfileItem()
}
