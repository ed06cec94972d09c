package com.jalverel.helpontour.Modules.Signup

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jalverel.helpontour.Extensions.applyUIConfig
import dagger.hilt.android.AndroidEntryPoint

/**
 * The sign-in flow: home screen, sign in, sign up.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class LoginActivity : Hilt_LoginActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyUIConfig()
    }
}
