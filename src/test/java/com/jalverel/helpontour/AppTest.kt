package com.jalverel.helpontour

import android.app.Activity
import androidx.core.content.FileProvider
import com.jalverel.helpontour.presentation.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.device.Host
import stubs.server.StubServer
import java.net.URI
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Runs the app as its launcher starts it, on the stand-in device, against the stub server on the
 * port that the app's configuration URL names.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: App get() = RuntimeEnvironment.getApplication() as App
    /**
     * URI.port is -1 when the configuration URL names no port explicitly.
     */
    val port: Int get() = URI(app.getString(R.string.app_config_url)).port
    lateinit var server: StubServer
    val host = Host()
    /** The stub server's settings for this class's tests. */
    open val serverSettings: Map<String, String> get() = emptyMap()

    @Before
    fun startServer() {
        Host.emulateAndroidVm()
        // Each test's app has its own data folder, but FileProvider keeps the first one's in a static cache
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Compose's main dispatcher posts once until its post runs: one that a test's end dropped would stop it for good
        val uiDispatcher = Class.forName("androidx.compose.ui.platform.AndroidUiDispatcher")
        // Main is a lazy delegate; reading it here builds the dispatcher if nothing has yet.
        val main = (uiDispatcher.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>).value as CoroutineContext
        // The flags sit on the dispatcher that is the main context's interceptor.
        listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch").forEach { uiDispatcher.getDeclaredField(it).apply { isAccessible = true }.setBoolean(main[ContinuationInterceptor], false) }
        server = StubServer(port, settings = serverSettings).apply { start() }
    }

    @After
    fun stopServer() {
        // The socket would reconnect to the next test's server with this test's token
        runCatching { App.actionCableManager.disconnect() }
        server.shutdown()
    }

    /**
     * Waits up to 10 s for an activity of cls on top; the result says whether it got there.
     */
    fun settleOn(cls: Class<out Activity>) = host.settle(10_000) { cls.isInstance(host.top) }

    fun settleOn(text: String) = host.settle(10_000) { text in host.texts() }

    /** Whether the app asks another app for [action] within 5 s; what it asked so far is then forgotten. */
    fun asked(action: String) = host.settle(5000) { host.outside.any { it.action == action } }.also { host.outside.clear() }

    /** Add photo, then one of the picker's options. */
    fun addPhoto(option: String) {
        host.tap("Add photo")
        settleOn(option)
        host.tap(option)
    }

    /** The views on the screen that show. */
    fun shown() = host.windows().flatMap { host.views(it) }.filter { it.isShown }

    /** Starts the app and goes past the welcome page to the sign-in flow's home screen. */
    fun startSignedOut() {
        host.launch()
        settleOn("Continue")
        host.tap("Continue")
        settleOn("Sign in")
    }

    /** Starts the app on the main screen, signed in as user [userId] with stored tokens and launched with [extras], or as a guest. */
    fun startMain(signedIn: Boolean, userId: Int = 1, extras: Map<String, String> = emptyMap()) {
        if (signedIn) {
            // Fails the test at once if the store has no user with this id.
            val tokens = server.store.issueTokens(server.store.user(userId)!!)
            App.credentialsStore.setTokens(tokens.accessToken, tokens.refreshToken)
            // Tokens are stored before launch, so the app starts signed in without going through
            // the sign-in flow.
            host.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply { extras.forEach { (k, v) -> putExtra(k, v) } })
        } else {
            startSignedOut()
            host.tap("Skip for now")
        }
        assertTrue(settleOn(MainActivity::class.java))
        // Waits for the tab label; its absence is not asserted.
        settleOn("Shop")
        // A sign-in leaves the user stored; here the main screen's first resume loads it
        if (signedIn) host.settle(10_000) { App.userRepository.user != null }
    }
}
