/*
 * Admin screen that applies the app theme and UI configuration, then sets no content view.
 */
package com.jalverel.helpontour.Modules.admin

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jalverel.helpontour.Extensions.applyUIConfig
import com.jalverel.helpontour.R

class ComponentsActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the window is created with it.
        setTheme(R.style.AppTheme)
        applyUIConfig()
        super.onCreate(savedInstanceState)
    }
}
