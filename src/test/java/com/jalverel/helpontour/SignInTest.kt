/*
 * Tests signing in through the sign-in form and the app's token handling afterwards. signIn fills
 * the form and can have the stub server turn down a number of requests. loadMe sends a user
 * request through the app's own pipeline, so the tests can push the server into expired or revoked
 * tokens and watch the pipeline refresh the token or sign the user out.
 */
package com.jalverel.helpontour

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.UserMeRequest
import com.jalverel.helpontour.API.Requests.UserMeRequestInterface
import com.jalverel.helpontour.Models.User
import com.jalverel.helpontour.Modules.Signup.LoginActivity
import com.jalverel.helpontour.presentation.main.MainActivity
import okhttp3.Headers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SignInTest : AppTest() {

    private fun signIn(login: String, password: String, turnedDown: Int = 0) {
        startSignedOut()
        host.tap("Sign in")
        settleOn("[Password]")
        host.type("E-mail or username", login)
        host.type("Password", password)
        // Set only just before the tap, so requests made while the app starts are not turned down.
        // A value of 0 turns nothing down.
        server.busy.set(turnedDown)
        host.tap("Sign in")
    }

    /** Loads the user through the app's request pipeline; the result or error once it arrives. */
    private fun loadMe(): Any? {
        // result stays null until one of the callbacks runs. If neither runs within the settle,
        // null is returned and the caller's cast or check fails.
        var result: Any? = null
        UserMeRequest().execute(object : UserMeRequestInterface.Completion {
            override fun success(user: User?, headers: Headers) { result = user }
            override fun failure(error: ApiError) { result = error }
        })
        host.settle(10_000) { result != null }
        return result
    }

    @Test
    fun signingInWithAUsernameOpensTheMainScreenWithTokensAndUserStored() {
        signIn("alex", "secret123")
        assertTrue(settleOn(MainActivity::class.java))
        assertTrue(App.credentialsStore.isSignedIn())
        assertEquals("alex@example.com", App.userRepository.user?.email)
    }

    @Test
    fun aSignInThatTheBusyServerTurnsDownIsRepeatedAfterAPause() {
        signIn("alex", "secret123", turnedDown = 1)
        assertTrue(settleOn(MainActivity::class.java))
    }

    @Test
    fun aWrongPasswordShowsTheMessageAndStaysSignedOut() {
        signIn("alex@example.com", "wrong")
        // The failure is shown as the app's own string resource, not as the server's text.
        assertTrue(settleOn(app.getString(R.string.sign_in_wrong_email_or_password)))
        assertFalse(App.credentialsStore.isSignedIn())
    }

    @Test
    fun theSignInButtonWaitsForBothFields() {
        startSignedOut()
        host.tap("Sign in")
        settleOn("[Password]")
        host.type("E-mail or username", "alex")
        // Tapping with the password still empty sends nothing, and the form stays with its empty
        // password hint.
        host.tap("Sign in")
        host.settle(1000)
        assertFalse(App.credentialsStore.isSignedIn())
        assertTrue("[Password]" in host.texts())
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndTheRequestRepeated() {
        signIn("alex", "secret123")
        settleOn(MainActivity::class.java)
        val oldToken = App.credentialsStore.token
        // Moving the server's clock 2 × 3,600,000 ms, two hours, ahead makes the access token just
        // issued look expired to the server.
        server.store.clock = { System.currentTimeMillis() + 2 * 3600_000 }

        assertEquals("alex", (loadMe() as User).username)
        // A different stored token shows that a refresh happened before the repeated request
        // succeeded.
        assertNotEquals(oldToken, App.credentialsStore.token)
        assertTrue(MainActivity::class.java.isInstance(host.top))
    }

    @Test
    fun aRefusedRefreshSignsOutToTheSignInFlow() {
        signIn("alex", "secret123")
        settleOn(MainActivity::class.java)
        // With the user's tokens revoked, the refresh fails too, so the request ends in an
        // ApiError and the app returns to sign-in.
        server.store.revokeTokens(App.userRepository.user!!.id)

        assertTrue(loadMe() is ApiError)
        assertTrue(settleOn(LoginActivity::class.java))
        assertFalse(App.credentialsStore.isSignedIn())
    }
}
