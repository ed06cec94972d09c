/*
 * Shows the home screen as Compose content inside a fragment, built from ArtistConfig.shared.home:
 * an optional image or video background chosen by the view model, signup and login buttons with an
 * optional skip link at the bottom, and an optional logo at the top. Button taps call the view
 * model, which publishes HomeNavigation actions on its navigator. setObservers, run from
 * onViewCreated, turns each action into a call to one of the three callback properties that the
 * host fragment assigns. The background, buttons and logo are emitted in that order at the root of
 * the content.
 */
package com.jalverel.helpontour.Modules.Signup.home

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.viewModels
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.button.PrimaryButton
import com.jalverel.helpontour.Components.button.primaryButtonModifier
import com.jalverel.helpontour.Components.text.TextClickable
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.Extensions.observe
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.UIConfigComponents.Home
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ToolbarNavigation.NavigationChildFragment::class)
class HomeFragment : Hilt_HomeFragment() {

    companion object {
        /**
         * The Modifier.testTag calls use these tags so UI tests can find the background image and
         * the logo.
         */
        const val HOME_IMAGE_BG_TAG = "HOME_IMAGE_BG_TAG"
        const val HOME_LOGO_TAG = "HOME_LOGO_TAG"
    }

    private val viewModel: HomeViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The !! throws if the fragment is not attached to a context when its view is created.
        return ComposeView(context!!).apply {
            // Disposal follows the view tree's lifecycle, so the composition, and with it the
            // video player's onRelease, ends when the fragment's view is destroyed rather than on
            // a plain window detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { HomeScreen() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setObservers()
    }

    @Composable
    private fun HomeScreen() {
        val artistHome = ArtistConfig.shared.home

        // A null background draws nothing behind the buttons. Otherwise the sealed type picks a
        // bundled image by filename or a video by uri.
        viewModel.background?.let {
            when (val background = it) {
                is HomeBackground.Image -> BackgroundImage(background.filename)
                is HomeBackground.Video -> BackgroundVideo(background.uri)
            }
        }
        BottomButtons(artistHome)
        // The logo depends on the config flag, and LogoImage also draws nothing if the bitmap
        // lookup fails.
        if (artistHome.isLogoVisible) {
            LogoImage()
        }
    }

    @Composable
    private fun BackgroundImage(image:String) {
        // A null bitmap from the lookup skips the Image entirely. Crop fills the screen at the
        // image's aspect ratio and trims whatever overflows.
        DrawableBuilder.getBitmapImage(image)?.let { image ->
            Image(
                bitmap = image.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .testTag(HOME_IMAGE_BG_TAG),
                contentScale = ContentScale.Crop
            )
        }
    }

    @Composable
    private fun BottomButtons(artistHome:Home) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PrimaryButton(artistHome.signupButtonText, primaryButtonModifier,onClick = { viewModel.onSignupClick() })
            Spacer(modifier = Modifier.padding(bottom = 16.dp))
            PrimaryButton(artistHome.signinButtonText, primaryButtonModifier,onClick = { viewModel.onLoginClick() })
            // Both checks must pass for the link and its spacer to appear. For example,
            // skipButtonVisible true with title text "" or null hides both.
            if (artistHome.skipButtonVisible && artistHome.skipButton.title.text.isNullOrEmpty().not()) {
                Spacer(modifier = Modifier.padding(bottom = 24.dp))
                TextClickable(artistHome.skipButton.title.text, config = artistHome.skipButton.title, onClick = { viewModel.onSkipForNowClick() })
            }
        }
    }

    @Composable
    private fun LogoImage() {
        // The logo is always looked up under the fixed name "logo", whatever the artist config
        // holds.
        DrawableBuilder.getBitmapImage("logo")?.let { image ->
            Image(
                bitmap = image.asImageBitmap(),
                contentDescription = null,
                alignment = Alignment.TopCenter,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .testTag(HOME_LOGO_TAG)
            )
        }
    }

    @Composable
    private fun BackgroundVideo(uri: Uri) {
        // The factory runs once when the view enters the composition and starts playback there.
        // There is no update block, so a later uri does not restart the player.
        AndroidView(
            factory = { context ->
                FullscreenPlayerView(context).also { view ->
                    view.play(uri)
                }
            },
            // The player is released when the view leaves the composition for good.
            onRelease = { view -> view.player.release() })
    }

    private fun setObservers() {
        observe(viewModel.navigator) { action ->
            when (action) {
                HomeNavigation.Login -> {
                    onLogin()
                }
                HomeNavigation.Signup -> {
                    onSignup()
                }
                HomeNavigation.Main -> {
                    onSkipForNow()
                }
            }
        }
    }

    /**
     * Each callback defaults to a no-op, so a navigation action does nothing until the host
     * assigns it. Assign them before the user can tap a button.
     */
    var onSignup: () -> Unit = {}
    var onLogin: () -> Unit = {}
    var onSkipForNow: () -> Unit = {}
}
