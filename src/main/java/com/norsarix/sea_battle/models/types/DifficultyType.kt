/*
 * Maps each difficulty level to the string resource for its label.
 */
package com.norsarix.sea_battle.models.types

import androidx.annotation.StringRes
import com.norsarix.sea_battle.R

enum class DifficultyType(@StringRes val title: Int) {
    LOW(R.string.label_low),
    MEDIUM(R.string.label_medium),
    HIGH(R.string.label_high)
}
