/*
 * Compose-based admin developer screen that applies the theme and UI configuration, then shows one
 * centered button that opens ComponentsActivity. onCreate prepares the window before composition
 * starts, and Layout builds the whole UI.
 */
package com.jalverel.helpontour.Modules.admin

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.Extensions.applyUIConfig
import com.jalverel.helpontour.R

class DevToolsActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        applyUIConfig()
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and installs Layout as the activity's Compose content root.
        setContent { Layout() }
    }

    @Composable
    fun Layout(){
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Button(
                onClick = {startActivity(Intent(this@DevToolsActivity, ComponentsActivity::class.java ))}
            ){ Text("Components screen") }
        }
    }

}
