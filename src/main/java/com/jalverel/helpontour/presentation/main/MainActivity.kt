package com.jalverel.helpontour.presentation.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jalverel.helpontour.Extensions.applyUIConfig
import dagger.hilt.android.AndroidEntryPoint

/**
 * The main screen: the tabs of the artist configuration.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyUIConfig()
    }
}
