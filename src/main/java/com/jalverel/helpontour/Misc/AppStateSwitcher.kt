/*
 * Moves the app between the signed-in and signed-out screens. Signing in swaps the login activity
 * for the main activity and carries string extras across. Signing out first erases user data, then
 * opens the login screen from the given activity or from the application context.
 */
package com.jalverel.helpontour.Misc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Modules.Signup.LoginActivity
import com.jalverel.helpontour.presentation.main.MainActivity

class AppStateSwitcher(private val userDataEraser: UserDataEraser) {

    fun switchToSignedInState(currentActivity: LoginActivity, extras: Bundle?) {
        val intent = Intent(currentActivity, MainActivity::class.java)

        extras?.let {
            addExtrasFromBundle(intent, it)
        }

        currentActivity.startActivity(intent)
        // Finishing the login activity stops Back from returning to it.
        currentActivity.finish()
    }

    fun switchToSignedOutState(currentActivity: Activity?) {
        // User data is erased before navigation, so the login screen starts with no stored user
        // data.
        userDataEraser.eraseAllUserData(currentActivity)

        if (currentActivity != null) {
            currentActivity.startActivity(Intent(currentActivity, LoginActivity::class.java))
            currentActivity.finish()
        } else {
            val applicationContext = App.context

            val intent = Intent(applicationContext, LoginActivity::class.java)
            // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TOP
            // drops any activities above an existing login screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            applicationContext.startActivity(intent)
        }
    }

    private fun addExtrasFromBundle(intent: Intent, bundle: Bundle) {
        bundle.keySet().forEach {
            // getString returns null for non-string values, so only string extras are copied.
            val value = bundle.getString(it)

            if (value != null) {
                intent.putExtra(it, value)
            }
        }
    }

}
