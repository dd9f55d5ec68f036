/*
 * Builds the app's shared services in one place from a single Context, so each is created once per
 * AppInjection instance. LocalStorage and Logger are built first because AssetsUtils, SoundUtils
 * and LanRepository take them as constructor arguments. LanRepository also receives the shared
 * Moshi instance and WifiUtils. The property order matters, since each initializer reads the
 * properties above it.
 */
package com.norsarix.sea_battle.injection

import android.content.Context
import android.os.Environment
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.norsarix.sea_battle.data.local.LocalStorage
import com.norsarix.sea_battle.data.repositories.LanRepository
import com.norsarix.sea_battle.utils.AssetsUtils
import com.norsarix.sea_battle.utils.Logger
import com.norsarix.sea_battle.utils.SoundUtils
import com.norsarix.sea_battle.utils.WifiUtils
import java.io.File
import java.util.Date

class AppInjection(val context: Context) {

    /**
     * Adapters added first take precedence, so Date fields use RFC 3339 strings, with null passed
     * through, before the reflective Kotlin factory is consulted.
     */
    private val moshi = Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add(KotlinJsonAdapterFactory())
        .build()
    private val filesDir: String = context.filesDir.absolutePath
    /**
     * Nullable because getExternalFilesDir returns null when shared storage is unavailable.
     */
    private val documentsDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)

    val localStorage = LocalStorage(context)
    val logger = Logger()
    val assetsUtils = AssetsUtils(context, logger)
    val soundUtils = SoundUtils(context, logger, localStorage)
    val wifiUtils = WifiUtils(context)
    val lanRepository = LanRepository(context, logger, moshi, wifiUtils)

    /**
     * Mutable, starts at zero and lives as long as this object.
     */
    var gamesCounter: Int = 0
}
