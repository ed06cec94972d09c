/*
 * Holds an app's settings for appearance and behaviour, decoded from a YAML config file, and keeps
 * one lazily loaded shared copy. The file at App.configurationFiles.getConfigFilePath() is read as
 * UTF-8 and parsed by SnakeYAML into a map. That map is turned into JSON text through org.json and
 * then decoded by kotlinx.serialization, matching the hyphenated keys given by @SerialName. The
 * companion caches the result in _shared: sharedOrNull loads it on first access, shared insists
 * that it exists, and reloadSharedConfig replaces it. loadFromJsonString decodes JSON text
 * directly, without YAML or caching.
 */
package com.jalverel.helpontour

import android.util.Log
import com.jalverel.helpontour.UIConfigComponents.CommentsScreen
import com.jalverel.helpontour.UIConfigComponents.CommunityBoard
import com.jalverel.helpontour.UIConfigComponents.EmailVerification
import com.jalverel.helpontour.UIConfigComponents.Event
import com.jalverel.helpontour.UIConfigComponents.FeedParams
import com.jalverel.helpontour.UIConfigComponents.Font
import com.jalverel.helpontour.UIConfigComponents.Home
import com.jalverel.helpontour.UIConfigComponents.InputView
import com.jalverel.helpontour.UIConfigComponents.JoinAndShopWeb
import com.jalverel.helpontour.UIConfigComponents.Menu
import com.jalverel.helpontour.UIConfigComponents.NavigationTitle
import com.jalverel.helpontour.UIConfigComponents.NewPostScreen
import com.jalverel.helpontour.UIConfigComponents.NotificationCenter
import com.jalverel.helpontour.UIConfigComponents.PickerScreen
import com.jalverel.helpontour.UIConfigComponents.PrimaryButton
import com.jalverel.helpontour.UIConfigComponents.PrivateProfile
import com.jalverel.helpontour.UIConfigComponents.ProfileUpdateAttributeScreen
import com.jalverel.helpontour.UIConfigComponents.PublicProfile
import com.jalverel.helpontour.UIConfigComponents.Signin
import com.jalverel.helpontour.UIConfigComponents.Signup
import com.jalverel.helpontour.UIConfigComponents.Tabbar
import com.jalverel.helpontour.UIConfigComponents.Tour
import com.jalverel.helpontour.UIConfigComponents.Updates
import com.jalverel.helpontour.UIConfigComponents.WebTour
import java.io.File
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.json.JSONObject
import org.yaml.snakeyaml.LoaderOptions
import org.yaml.snakeyaml.Yaml

/**
 * Every property without a default must appear in the input or decoding fails. Only webTour, menu
 * and emailVerification may be absent, in which case they become null.
 */
@Serializable
class ArtistConfig(
    @SerialName("support-email")
    val supportEmail: String,
    @SerialName("shop")
    val shop: JoinAndShopWeb,
    @SerialName("join")
    val join: JoinAndShopWeb,
    @SerialName("display-welcome-page")
    val displayWelcomePage: Boolean,
    @SerialName("ar-available-only-for-members")
    val arAvailableOnlyForMembers: Boolean,
    val fonts: Map<String, Font>,
    @SerialName("primary-button")
    val primaryButton: PrimaryButton,
    @SerialName("primary-bg-color")
    val primaryBgColor: String,
    @SerialName("primary-text-color")
    val primaryTextColor: String,
    @SerialName("icon-color")
    val iconColor: String,
    @SerialName("navigation-title")
    val navigationTitle: NavigationTitle,
    val event: Event,
    @SerialName("profile-update-attribute-screen")
    val profileUpdatettributeScreen: ProfileUpdateAttributeScreen,
    @SerialName("input-view")
    val inputView: InputView,
    @SerialName("private-profile")
    val privateProfile: PrivateProfile,
    @SerialName("public-profile")
    val publicProfile: PublicProfile,
    val tabbar: Tabbar,
    val home: Home,
    val signup: Signup,
    val signin: Signin,
    val tour: Tour,
    @SerialName("web-tour")
    val webTour: WebTour? = null,
    val updates: Updates,
    @SerialName("community-board")
    val communityBoard: CommunityBoard,
    @SerialName("feed-params")
    val feedParams: FeedParams,
    val menu: Menu? = null,
    @SerialName("picker-screen")
    val pickerScreen: PickerScreen,
    @SerialName("notification-center")
    val notificationCenter: NotificationCenter,
    @SerialName("community-board-chat")
    val communityBoardChat: CommentsScreen,
    @SerialName("new-post-screen")
    val newPostScreen: NewPostScreen,
    @SerialName("email-verification")
    val emailVerification: EmailVerification? = null,
    @SerialName("post-creation-only-for-subscribers")
    val postCreationOnlyForSubscribers: Boolean,
    @SerialName("status-bar-style")
    private val _statusBarStyle: String
) {
    // Only the exact value "dark-content" gives false. "light-content" or any other string gives
    // true.
    val isStatusBarStyleDark: Boolean
        get() = _statusBarStyle != "dark-content"

    companion object {
        /**
         * Stays null until a load succeeds, so a missing or broken file leaves it null.
         */
        private var _shared: ArtistConfig? = null

        /**
         * Throws NullPointerException when the file is missing or fails to parse.
         */
        val shared: ArtistConfig
            get() = sharedOrNull!!

        val sharedOrNull: ArtistConfig?
            get() {
                // While the cache is null, every access rereads and reparses the file, so a
                // failing file is tried again each time.
                if (_shared == null) {
                    _shared = loadFromFile(App.configurationFiles.getConfigFilePath())
                }

                return _shared
            }

        /**
         * Overwrites the cache even with null. After a failed reload, the next sharedOrNull access
         * tries the file again.
         */
        fun reloadSharedConfig() {
            _shared = loadFromFile(App.configurationFiles.getConfigFilePath())
        }

        /**
         * Unlike loadFromFile, this lets decoding exceptions propagate, and it does not set
         * coerceInputValues.
         */
        fun loadFromJsonString(content: String): ArtistConfig {
            val json =
                Json {
                    ignoreUnknownKeys = true
                    isLenient = true
                    encodeDefaults = true
                }

            return json.decodeFromString<ArtistConfig>(content)
        }

        /**
         * Returns null when the file does not exist and on any Throwable, which it logs under the
         * tag "HelpOnTour".
         */
        fun loadFromFile(filePath: String): ArtistConfig? {
            return try {
                val jsonConfigFile = File(filePath)

                if (!jsonConfigFile.exists()) {
                    return null
                }

                val jsonString = jsonConfigFile.readText(Charsets.UTF_8)

                val loaderOptions = LoaderOptions().apply {
                    // Loading fails once a document uses more than 10000 aliases for collections,
                    // and that failure ends as null.
                    setMaxAliasesForCollections(10000)
                }

                // The config file is YAML; it is converted to JSON before decoding.
                val yaml = Yaml(loaderOptions)
                // The generic type is not checked here. An empty document or a top-level list
                // makes the cast on the next line throw, which is caught below and ends as null.
                val data = yaml.load<Map<String, Any?>>(jsonString)
                // JSONObject converts nested maps and lists as well, so YAML such as
                // "display-welcome-page: true" becomes {"display-welcome-page":true}.
                val json = JSONObject(data as Map<*, *>).toString()

                val jsonParser = Json {
                    isLenient = true
                    ignoreUnknownKeys = true
                    prettyPrint = true
                    encodeDefaults = true
                    // With this flag, a null given for a non-nullable property that has a default
                    // falls back to that default instead of failing.
                    coerceInputValues = true
                }

                // A missing required key such as "support-email" throws a SerializationException
                // here, which the catch turns into null.
                jsonParser.decodeFromString<ArtistConfig>(json)
            } catch (throwable: Throwable) {
                Log.e("HelpOnTour", throwable.message ?: "Failed to parse artist config")
                null
            }
        }
    }
}
