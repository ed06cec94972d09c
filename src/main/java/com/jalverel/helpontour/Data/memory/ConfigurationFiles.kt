/*
 * Abstracts where the artist configuration files and folders live.
 */
package com.jalverel.helpontour.Data.memory

import java.io.File

interface ConfigurationFiles {
    fun getArtistConfigDir(): File
    fun getImagesDir(): File
    fun getVideosDir(): File
    fun getConfigFilePath(): String
}
