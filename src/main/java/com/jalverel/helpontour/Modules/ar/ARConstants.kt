/*
 * Holds one shared constant string key in a companion object.
 */
package com.jalverel.helpontour.Modules.ar

class ARConstants {
    companion object {
        val APP_CONFIGURATION_KEY = "app_configuration"
    }
}
