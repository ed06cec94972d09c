/*
 * Tests the app's start from a cold launch: loading the artist configuration, choosing between
 * sign-in and the main screen from stored tokens, and handling a splash that is recreated. A
 * failed load shows an alert with a retry, which the last test uses once a new server is up.
 */
package com.jalverel.helpontour

import android.app.AlertDialog
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Modules.Signup.LoginActivity
import com.jalverel.helpontour.presentation.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import stubs.server.StubServer

class StartTest : AppTest() {

    @Test
    fun signedOutStartLoadsTheArtistConfigurationAndOpensSignIn() {
        host.launch()
        assertTrue(settleOn(LoginActivity::class.java))
        // A colour beginning with "#" shows that the artist configuration arrived from the server
        // and was parsed.
        assertEquals("#", ArtistConfig.shared.primaryBgColor.take(1))
        assertNotNull(DrawableBuilder.getImage("logo"))
    }

    @Test
    fun aSplashRecreatedWhileItLoadsOpensSignInOnce() {
        host.launch()
        host.recreate()
        assertTrue(settleOn(LoginActivity::class.java))
        host.settle(2000)
        // The recreated splash must not open sign-in a second time, so exactly one LoginActivity
        // is in the stack.
        assertEquals(1, host.stack.count { it is LoginActivity })
    }

    @Test
    fun storedTokensOpenTheMainScreen() {
        // Stored before launch, so the start finds the user signed in without contacting the
        // sign-in flow.
        App.credentialsStore.setTokens("access", "refresh")
        host.launch()
        assertTrue(settleOn(MainActivity::class.java))
    }

    @Test
    fun retryAfterAFailedLoadGoesOnOnceTheServerIsUp() {
        server.shutdown()
        host.launch()
        assertTrue(host.settle(10_000) { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The new server listens on the same port, so the address the app already holds reaches
        // it.
        server = StubServer(port).apply { start() }
        // The neutral button is the alert's retry, which starts the load again.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        assertTrue(settleOn(LoginActivity::class.java))
    }
}
