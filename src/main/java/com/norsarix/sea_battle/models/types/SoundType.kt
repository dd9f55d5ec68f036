/*
 * Maps each game sound event to its raw audio resource.
 */
package com.norsarix.sea_battle.models.types

import androidx.annotation.RawRes
import com.norsarix.sea_battle.R

enum class SoundType(@RawRes val sound: Int) {
    START(R.raw.start),
    WIN(R.raw.win),
    LOSE(R.raw.lose),
    OK(R.raw.ok),
    ERROR(R.raw.error)
}
