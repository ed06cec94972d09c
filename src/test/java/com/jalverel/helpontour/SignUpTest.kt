/*
 * Tests creating an account through the sign-up form and the e-mail verification that follows it.
 * fillSignUp fills every field, optionally leaving the terms box unticked, and signUp submits the
 * form and waits for the verification page. The tests then check the user the app stores, the stub
 * server's issued code and the server's errors shown under the fields.
 */
package com.jalverel.helpontour

import com.jalverel.helpontour.presentation.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SignUpTest : AppTest() {

    private fun fillSignUp(email: String, acceptTerms: Boolean = true) {
        startSignedOut()
        host.tap("Sign up")
        settleOn("Create account")
        host.type("Username", "robin")
        host.type("E-mail", email)
        host.type("Password", "secret123")
        host.type("Postal code", "75001")
        if (acceptTerms) host.tap("I accept the terms of use and the privacy policy")
    }

    /** Signs up, then waits for the e-mail verification page. */
    private fun signUp(): Int {
        fillSignUp("robin@example.com")
        host.tap("Create account")
        assertTrue(settleOn("[Verification code]"))
        // The id of the user just created, read from the repository once the account exists.
        return App.userRepository.user!!.id
    }

    @Test
    fun aValidSignUpWithPickedCountryAndPhoneCodeIsVerifiedAndOpensTheMainScreen() {
        fillSignUp("robin@example.com")
        host.tap("\uD83C\uDDFA\uD83C\uDDF8 United States")
        settleOn("\uD83C\uDDFA\uD83C\uDDFE Uruguay")
        host.tap("\uD83C\uDDFA\uD83C\uDDFE Uruguay")
        // The phone code follows the country until one is picked
        assertTrue(settleOn("+598"))
        host.tap("+598")
        settleOn("\uD83C\uDDFA\uD83C\uDDFF Uzbekistan +998")
        host.tap("\uD83C\uDDFA\uD83C\uDDFF Uzbekistan +998")
        host.type("Phone number", "441234567")
        host.tap("Create account")
        assertTrue(settleOn("[Verification code]"))
        val user = App.userRepository.user!!
        assertEquals("UY", user.countryCode)
        // The stored number joins the picked code and the typed digits: "+998" + "441234567" gives
        // "+998441234567".
        assertEquals("+998441234567", user.phoneNumber)
        // The phone's country (UZ) is kept apart from the account's country (UY).
        assertEquals("UZ", user.phoneNumberCountryCode)
        assertTrue(App.credentialsStore.isSignedIn())

        // The code is read from the server once it has been issued, as the user would read it from
        // the e-mail.
        host.settle(10_000) { server.store.verificationCode(user.id) != null }
        host.type("Verification code", server.store.verificationCode(user.id)!!)
        host.tap("Verify")
        assertTrue(settleOn(MainActivity::class.java))
        assertEquals(true, App.userRepository.user?.isEmailVerified)
    }

    @Test
    fun theVerificationPageComesBackWhenTheScreenIsRecreated() {
        signUp()
        host.recreate()
        assertTrue(settleOn("[Verification code]"))
    }

    @Test
    fun aWrongCodeShowsItsErrorUnderTheField() {
        signUp()
        // Any code other than the issued one is refused with an error under the field.
        host.type("Verification code", "000000")
        host.tap("Verify")
        assertTrue(settleOn("is invalid"))
    }

    @Test
    fun aTakenEmailShowsTheServersErrorUnderTheField() {
        fillSignUp("alex@example.com")
        host.tap("Create account")
        assertTrue(settleOn("has already been taken"))
        // The server refused the address, so no tokens were stored.
        assertFalse(App.credentialsStore.isSignedIn())
    }

    @Test
    fun theButtonDoesNothingWithoutTheTermsBox() {
        fillSignUp("robin@example.com", acceptTerms = false)
        host.tap("Create account")
        host.settle(1000)
        // A null checkLogin means the account was never created on the server.
        assertNull(server.store.checkLogin("robin", "secret123"))
    }
}
