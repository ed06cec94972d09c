package com.jalverel.helpontour

import android.app.Activity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.device.Host
import stubs.server.StubServer
import java.net.URI

/**
 * Runs the app as its launcher starts it, on the stand-in device, against the stub server on the
 * port that the app's configuration URL names.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: App get() = RuntimeEnvironment.getApplication() as App
    val port: Int get() = URI(app.getString(R.string.app_config_url)).port
    lateinit var server: StubServer
    val host = Host()

    @Before
    fun startServer() {
        Host.emulateAndroidVm()
        server = StubServer(port).apply { start() }
    }

    @After
    fun stopServer() {
        server.shutdown()
    }

    fun settleOn(cls: Class<out Activity>) = host.settle(10_000) { cls.isInstance(host.top) }

    fun settleOn(text: String) = host.settle(10_000) { text in host.texts() }

    /** Starts the app and goes past the welcome page to the sign-in flow's home screen. */
    fun startSignedOut() {
        host.launch()
        settleOn("Continue")
        host.tap("Continue")
        settleOn("Sign in")
    }
}
