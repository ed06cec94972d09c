/*
 * Stores and reloads whole strings as files under the app cache directory, which it reaches
 * through App.context.
 */
package com.jalverel.helpontour.Data

import com.jalverel.helpontour.App

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter

class FileSerializer {

    fun save(obj: String, filename: String) {
        val file = File(App.context.cacheDir, filename)
        val writer = FileWriter(file.absoluteFile)
        val bufferedWriter = BufferedWriter(writer)
        // The write replaces the whole file, because FileWriter opens it without append.
        bufferedWriter.write(obj)
        bufferedWriter.close()
    }

    fun get(filename: String): String? {
        val file = File(App.context.cacheDir, filename)
        // A missing file gives null rather than an exception, and an existing empty file gives an
        // empty string.
        return if(file.exists()) {
            val reader = FileReader(file.absoluteFile)
            val bufferedReader = BufferedReader(reader)
            val json = bufferedReader.readText()
            bufferedReader.close()
            json
        } else {
            null
        }
    }
}
