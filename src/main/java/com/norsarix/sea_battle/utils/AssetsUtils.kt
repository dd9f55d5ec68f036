/*
 * Reads the app's bundled assets through an optional Context by listing a folder, loading a file
 * as bytes or UTF-8 text, and probing whether a file opens. Each method catches failures and logs
 * them at debug level through the Logger. It then returns an empty or null result instead of
 * throwing, and getString builds on getBytesArray.
 */
package com.norsarix.sea_battle.utils

import android.content.Context
import java.io.InputStream

open class AssetsUtils(private val context: Context?, private val logger: Logger) {

    @Suppress("DEPRECATION")
    open fun assetsDir(assetsDirPath: String, isFullPath: Boolean): List<String> {
        return try {
            // With isFullPath, each name is prefixed by the folder, so "sounds" holding "hit.ogg"
            // gives "sounds/hit.ogg". A null context or listing yields an empty list.
            context?.assets?.list(assetsDirPath)?.toList()?.map { name ->
                if (isFullPath) "$assetsDirPath/$name" else name
            } ?: emptyList()
        } catch (e: Exception) {
            logger.d(e)
            emptyList()
        }
    }

    open fun getBytesArray(filename: String): ByteArray? {
        var bytesArray: ByteArray? = null
        try {
            val inputStream: InputStream? = context?.assets?.open(filename)
            val size = inputStream?.available() ?: 0
            val bytes = ByteArray(size)
            inputStream?.read(bytes)
            inputStream?.close()
            bytesArray = bytes
        } catch (e: Exception) {
            logger.d(e)
        }

        return bytesArray
    }

    open fun getString(filename: String): String? {
        val bytes = getBytesArray(filename)
        return if (bytes != null) String(bytes, Charsets.UTF_8) else null
    }

    open fun isFileAssetExists(filePath: String): Boolean {
        return try {
            context?.resources?.assets?.open(filePath)?.close()
            true
        } catch (e: Exception) {
            logger.d(e)
            false
        }
    }

    companion object {
        private val ASSETS_PATH = "file:///android_asset"
    }
}
