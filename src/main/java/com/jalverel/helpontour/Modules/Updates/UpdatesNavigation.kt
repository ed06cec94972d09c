/*
 * Lists the destinations the updates screens can ask to navigate to. The object cases carry no
 * data, while each class case holds the values its target screen needs.
 */
package com.jalverel.helpontour.Modules.Updates

import com.jalverel.helpontour.Models.Chat
import com.jalverel.helpontour.Models.Livestream

/**
 * Because the class is sealed, a when over these cases can be exhaustive without an else branch.
 */
sealed class UpdatesNavigation {
    object Signup : UpdatesNavigation()
    object InAppSubscription : UpdatesNavigation()
    object WebSubscription : UpdatesNavigation()
    object NewPost : UpdatesNavigation()
    class Comments(val chat: Chat) : UpdatesNavigation()
    class PublicProfile(val username: String, val url: String) : UpdatesNavigation()
    class PlayVideo(val videoUrl: String) : UpdatesNavigation()
    class WatchLivestream(val livestream: Livestream, val chat: Chat, val playbackUrl: String) : UpdatesNavigation()
}
