/*
 * Builds the settings screen in code, with a single entry that shows a fixed platform version.
 */
package com.jalverel.helpontour.Modules.preferences

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

class PreferencesFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Create preference screen
        val context = preferenceManager.context
        // The screen only shows once it is assigned as preferenceScreen below.
        val screen = preferenceManager.createPreferenceScreen(context)

        // Add platform version
        Preference(context).apply {
            key = "PLATFORM_VERSION"
            title = "Platform version"
            // A fixed literal, so it must be edited by hand to change.
            summary = "1.23.1"
            screen.addPreference(this)
        }

        // Set screen as root
        preferenceScreen = screen
    }
}
