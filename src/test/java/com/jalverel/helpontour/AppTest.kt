package com.jalverel.helpontour

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServer
import java.net.URI

/**
 * Runs the app as its launcher starts it, against the stub server on the port that the app's
 * configuration URL names.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: App get() = RuntimeEnvironment.getApplication() as App
    val port: Int get() = URI(app.getString(R.string.app_config_url)).port
    var server: StubServer? = null
    val activities = ArrayList<ActivityController<out Activity>>()
    val top: Activity get() = activities.last().get()

    @Before
    fun startServer() {
        server = StubServer(port).apply { start() }
    }

    @After
    fun stopServer() {
        server?.shutdown()
    }

    fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        activities += Robolectric.buildActivity(cls, intent).setup()
    }

    /**
     * Lets the app work, starting the activities it asks for, until [done] or the time is up.
     */
    fun settle(timeoutMillis: Long = 10_000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { launch(it) }
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    fun settleOn(cls: Class<out Activity>) = settle { activities.isNotEmpty() && cls.isInstance(top) }
}
