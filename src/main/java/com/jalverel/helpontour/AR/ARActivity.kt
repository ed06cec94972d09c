/*
 * Activity with no members of its own whose companion exposes isImplemented, a read-only flag
 * fixed at false.
 */
package com.jalverel.helpontour.AR

import androidx.appcompat.app.AppCompatActivity

class ARActivity : AppCompatActivity() {
    companion object {
        private val implemented = false
        val isImplemented: Boolean
            get() = implemented
    }
}
