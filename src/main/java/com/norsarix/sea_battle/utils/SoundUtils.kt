/*
 * Plays short game sound effects through a SoundPool, gated by a sound on/off flag persisted in
 * LocalStorage. initSounds must run before playSound, because until then the pool is null and
 * playSound does nothing.
 */
package com.norsarix.sea_battle.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.norsarix.sea_battle.data.local.LocalStorage
import com.norsarix.sea_battle.models.types.SoundType

class SoundUtils(
    private val context: Context,
    private val logger: Logger,
    private val localStorage: LocalStorage
) {
    /**
     * Read once at construction. Later changes go through setPlaySounds, which updates both this
     * copy and storage.
     */
    private var isPlaySounds: Boolean = localStorage.isPlaySounds
    private var soundPool: SoundPool? = null

    fun setPlaySounds(isPlaySounds: Boolean) {
        this.isPlaySounds = isPlaySounds
        localStorage.isPlaySounds = isPlaySounds
    }

    fun initSounds() {
        val audioAttr = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        // Allows one simultaneous stream per SoundType. All types load in enum order, so their
        // pool ids match ordinal + 1.
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttr)
            .setMaxStreams(SoundType.values().size)
            .build()
        SoundType.values().forEach {
            val result = soundPool?.load(context, it.sound, 1)
            logger.d("load = ${it.name} ($result)")
        }
    }

    fun playSound(type: SoundType) {
        if (isPlaySounds) {
            // Sound ids are assigned in load order starting from 1
            soundPool?.play(type.ordinal + 1, 1f, 1f, 1, 0, 1f)
            logger.d("play = ${type.name}")
        }
    }
}
