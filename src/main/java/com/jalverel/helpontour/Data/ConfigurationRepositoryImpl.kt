/*
 * Loads the app configuration and installs the artist configuration archive, exposing both as
 * flows that emit failures as API errors instead of throwing them. The artist flow reuses the
 * files on disk when the URL matches the stored one and the config file exists. Otherwise it
 * clears the artist directory, writes the download to a temp zip, extracts it into a fresh cache
 * folder and moves the result into place. It then records the URL, clears the shared image cache
 * and reloads the shared config before emitting success.
 */
package com.jalverel.helpontour.Data

import android.content.Context

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.AppConfigurationRequest
import com.jalverel.helpontour.API.Requests.ArtistConfigurationRequest
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Data.memory.ConfigurationFiles
import com.jalverel.helpontour.Extensions.toApiError
import com.jalverel.helpontour.Extensions.trimEnd
import com.jalverel.helpontour.Misc.DrawableImageCache
import com.jalverel.helpontour.Models.app_confguration.AppConfiguration
import com.jalverel.helpontour.domain.repository.ConfigurationRepository

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File
import java.util.UUID

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

import net.lingala.zip4j.ZipFile

class ConfigurationRepositoryImpl(
    private val appConfigurationRequest: AppConfigurationRequest,
    private val artistConfigurationRequest: ArtistConfigurationRequest,
    internal val preferencesRepository: PreferencesRepository,
    private val configurationFiles: ConfigurationFiles,
    @ApplicationContext private val context: Context,
) : ConfigurationRepository {

    private val configFile: File get() {
        return File(configurationFiles.getConfigFilePath())
    }

    internal val artistConfigDir: File get()  {
        return configurationFiles.getArtistConfigDir()
    }

    /**
     * Exceptions thrown while executing the request are caught by catch and emitted as Error
     * values.
     */
    override fun getAppConfiguration(url: String): Flow<DomainResponse<AppConfiguration, ApiError>> =
        flow<DomainResponse<AppConfiguration, ApiError>> {
            emit(
                DomainResponse.Success(appConfigurationRequest.execute(url))
            )
        }.catch { e -> emit(DomainResponse.Error(e.toApiError())) }

    override fun getArtistConfiguration(url: String): Flow<CompleteResponse<ApiError>> =
        flow {
            // Same configuration is already on disk, no download needed
            if (url == preferencesRepository.currentArtistConfigUrl && configFile.exists()) {
                reloadArtistConfigurationAndEmitSuccess(this)
                return@flow
            }

            // A random UUID folder keeps each extraction separate, and trimEnd stops a doubled
            // slash when the cache path ends with one.
            val cacheDir = File("${context.cacheDir.path.trimEnd("/")}/${UUID.randomUUID()}").apply {
                mkdirs()
            }
            // Earlier artist files are removed before the download starts, so the directory stays
            // empty until extraction and the rename finish.
            if (artistConfigDir.exists()) artistConfigDir.deleteRecursively()
            artistConfigDir.mkdirs()
            val archiveFile: File = File.createTempFile("archive", ".zip")

            // Each emitted body overwrites the temp archive, and a null body writes nothing, which
            // leaves the archive empty.
            artistConfigurationRequest.execute(url).collect { responseBody ->
                responseBody?.byteStream()?.apply {
                    archiveFile.outputStream().use { output ->
                        copyTo(output)
                    }
                }

                // When the archive is empty, extraction is skipped, but the URL is still recorded
                // and success is still emitted.
                if (archiveFile.length() > 0) {
                    ZipFile(archiveFile).extractAll("${cacheDir.path}${File.separator}")

                    // A zip holding a single top-level entry, for example one folder, has that
                    // entry renamed into the artist directory. With any other count, the whole
                    // cache folder is renamed.
                    if (cacheDir.listFiles()?.size == 1) {
                        cacheDir.listFiles()!!.first().renameTo(artistConfigDir)
                        cacheDir.delete()
                    } else {
                        cacheDir.renameTo(artistConfigDir)
                    }
                }
                archiveFile.delete()

                // The URL is saved only after installation, which lets the early check in later
                // calls reuse these files.
                preferencesRepository.currentArtistConfigUrl = url
                DrawableImageCache.shared.clear()
                reloadArtistConfigurationAndEmitSuccess(this@flow)
            }
        }.catch { e ->
            emit(CompleteResponse.Error(e.toApiError()))
        }

    /**
     * The shared config is reloaded before success is emitted, so collectors see success only
     * after the new files are loaded.
     */
    private suspend fun reloadArtistConfigurationAndEmitSuccess(
        collector: FlowCollector<CompleteResponse<ApiError>>
    ) {
        ArtistConfig.reloadSharedConfig()
        collector.emit(CompleteResponse.Success)
    }
}
