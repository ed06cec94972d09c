/*
 * Builds every artist configuration path from one base folder under the app's private files
 * directory, deriving the icons folder, the videos folder and config.yaml from it.
 */
package com.jalverel.helpontour.Data.memory

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File

class ConfigurationFilesImpl(
    @ApplicationContext private val context: Context
) : ConfigurationFiles {

    /**
     * Computed once per instance; nothing here creates the folder on disk, so callers must create
     * it before writing.
     */
    private val artistConfigDir: File = File(context.filesDir.path + "/artist-config")

    override fun getArtistConfigDir(): File =
        artistConfigDir

    override fun getImagesDir(): File =
        File(getArtistConfigDir().path + "/icons")

    override fun getVideosDir(): File =
        File(getArtistConfigDir().path + "/videos")

    override fun getConfigFilePath(): String =
        getArtistConfigDir().path + "/config.yaml"
}
