/*
 * Exposes app settings as properties backed by the base class's preference file. There is no
 * caching: each read and each write goes straight to storage. Enum settings are stored by their
 * name, and a missing or unknown name falls back to a default.
 */
package com.norsarix.sea_battle.data.local

import android.content.Context
import com.norsarix.sea_battle.models.types.DifficultyType
import com.norsarix.sea_battle.models.types.ThemeType

class LocalStorage(context: Context) : BaseLocalStorage(context) {

    companion object {

        private const val PARAM_SOUNDS = "sounds"
        private const val PARAM_ANIMATE_CELL = "animate_cell"

        private const val PARAM_OPPONENT_DELAY = "opponent_delay"
        private const val PARAM_DIFFICULTY = "difficulty"

        private const val PARAM_THEME = "theme"

    }

    /**
     * Sounds and cell animation both default to on.
     */
    var isPlaySounds: Boolean
        get() = get(PARAM_SOUNDS, true)
        set(value) = put(PARAM_SOUNDS, value)

    var isAnimateCell: Boolean
        get() = get(PARAM_ANIMATE_CELL, true)
        set(value) = put(PARAM_ANIMATE_CELL, value)

    /**
     * Reads as 0 until something stores a value.
     */
    var opponentDelay: Long
        get() = get(PARAM_OPPONENT_DELAY, 0L)
        set(value) = put(PARAM_OPPONENT_DELAY, value)

    var difficulty: DifficultyType
        get() = DifficultyType.values().firstOrNull {
            // The stored string is read again for each enum value checked. A missing key gives
            // null, which matches no name, so the result is MEDIUM.
            it.name == get(PARAM_DIFFICULTY, null)
        } ?: DifficultyType.MEDIUM
        set(value) = put(PARAM_DIFFICULTY, value.name)

    var theme: ThemeType
        get() = ThemeType.values().firstOrNull {
            // A missing key or a name that matches no ThemeType falls back to LIGHT.
            it.name == get(PARAM_THEME, null)
        } ?: ThemeType.LIGHT
        set(type) = put(PARAM_THEME, type.name)

}
