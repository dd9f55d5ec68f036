/*
 * Pairs each theme choice with its label resource and the AppCompat night mode it applies.
 */
package com.norsarix.sea_battle.models.types

import android.os.Build
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import com.norsarix.sea_battle.R

enum class ThemeType(@StringRes val title: Int, val mode: Int) {
    LIGHT(
        R.string.label_light,
        AppCompatDelegate.MODE_NIGHT_NO
    ),
    DARK(
        R.string.label_dark,
        AppCompatDelegate.MODE_NIGHT_YES
    ),
    /**
     * Follows the system setting on Android 10 and later, and battery saver before that.
     */
    SYSTEM(
        R.string.label_system,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        else AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
    )
}
