/*
 * Runs the splash screen. It asks the view model to load the configuration from a URL in
 * resources, then reacts to three streams from the view model: state, error and navigator. Loading
 * shows the splash images. A downloaded archive reapplies the UI config. An error shows a Retry
 * dialog that reruns the failed step. Navigation opens the main or login screen and finishes this
 * activity.
 */
package com.jalverel.helpontour.presentation.splash

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.jalverel.helpontour.Extensions.applyUIConfig
import com.jalverel.helpontour.Extensions.observe
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Modules.Signup.LoginActivity
import com.jalverel.helpontour.presentation.main.MainActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class SplashActivity : Hilt_SplashActivity() {

    companion object Constants {
        val PRELOADING_COMPLETE_EVENT = "PRELOADING_COMPLETE_EVENT"
        /**
         * Other code can read this, but only this class sets it, and only to true.
         */
        var hasBeenInitialized = false
            private set
    }

    private val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        hasBeenInitialized = true

        applyUIConfig()

        // The theme is set before the layout is inflated, so its views take AppTheme.
        setTheme(R.style.AppTheme)
        setContentView(R.layout.splash_screen_layout)

        super.onCreate(savedInstanceState)

        val configurationUrl = resources.getString(R.string.app_config_url)

        // A view model kept through a recreation has its load under way already.
        if (viewModel.state.value == null) viewModel.loadConfiguration(configurationUrl)

        setObservers()
    }

    private fun setObservers() {
        observe(viewModel.state) {
            when (it) {
                SplashState.LoadingConfiguration -> {
                    (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.findViewById<ImageView>(R.id.splash_layout_bg_id)?.setImageDrawable(DrawableBuilder.getImage("splash_screen_bg"))
                    (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.findViewById<ImageView>(R.id.splash_layout_logo_id)?.setImageDrawable(DrawableBuilder.getImage("logo")
                        ?: AppCompatResources.getDrawable(this, R.mipmap.ic_launcher))
                }
                SplashState.ConfigurationArchiveDownloaded -> {
                    // This is the second applyUIConfig call after the one in onCreate, so the
                    // downloaded configuration takes effect.
                    applyUIConfig()
                }
            }
        }

        observe(viewModel.error) {
            when (it){
                is SplashError.LoadConfigurationArchiveError -> {
                    // Retry reloads only the archive, using the URL carried by the error.
                    displayErrorDialog(it.message) {
                        viewModel.loadConfigArchive(it.archiveUrl)
                    }
                }
                is SplashError.LoadConfigurationError -> {
                    // Retry restarts from the configuration URL.
                    displayErrorDialog(it.message) {
                        viewModel.loadConfiguration(it.configurationUrl)
                    }
                }
            }
        }

        observe(viewModel.navigator) {
            when (it) {
                SplashNavigation.Main -> navigateToMain()
                SplashNavigation.Sign -> navigateToSign()
            }
        }
    }

    private fun displayErrorDialog(message: String, onRetry: () -> Unit) {
        // No dialog is shown once the activity is finishing, for example after it has navigated
        // away.
        if (isFinishing) {
            return
        }

        val dialog = AlertDialog.Builder(this)
            .create()

        dialog.setMessage(message)

        // The dialog is dismissed before the retry, so a new failure can open a fresh dialog.
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Retry") { dialogInterface, _ ->
            dialogInterface.dismiss()

            onRetry()
        }

        dialog.show()
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // Forward the extras this activity was started with
        this.intent.extras?.let {
            intent.addExtrasFromBundle(it)
        }
        startActivity(intent)
        finish()

        // The app context is used because this activity has just called finish.
        LocalBroadcastManager.getInstance(App.context).sendBroadcast(Intent(PRELOADING_COMPLETE_EVENT))
    }

    private fun navigateToSign() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        // Unlike the main path, this one forwards no extras and sends no broadcast.
        finish()
    }

    private fun Intent.addExtrasFromBundle(bundle: Bundle) {
        // Only String values are copied. With extras {"id": "42", "count": 3}, only id is
        // forwarded, because getString returns null for the Int.
        bundle.keySet().forEach { key ->
            bundle.getString(key)?.let { value -> putExtra(key, value) }
        }
    }
}
