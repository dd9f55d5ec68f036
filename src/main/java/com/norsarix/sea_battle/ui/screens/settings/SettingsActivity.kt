/*
 * Settings screen that binds each preference stored in injection.localStorage to a control. The
 * current values are shown on creation, and each change is written back as soon as it is made.
 * Sounds and cell animation are switches. Opponent delay and difficulty are rows that open a
 * SelectDialogFragment and set both the label and the stored value from the chosen index. An
 * analytics event is logged on each creation, and the native ad is initialised again on every
 * resume.
 */
package com.norsarix.sea_battle.ui.screens.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.norsarix.sea_battle.R
import com.norsarix.sea_battle.models.types.DifficultyType
import com.norsarix.sea_battle.ui.dialogs.SelectDialogFragment
import com.norsarix.sea_battle.ui.screens.base.BaseActivity

class SettingsActivity : BaseActivity() {

    private val switchSounds by lazy { findViewById<SwitchMaterial>(R.id.switch_sounds) }
    private val switchAnimateCell by lazy { findViewById<SwitchMaterial>(R.id.switch_animate_cell) }
    private val txtOpponentDelay by lazy { findViewById<TextView>(R.id.txt_opponent_delay) }
    private val layoutOpponentDelay by lazy { findViewById<View>(R.id.layout_opponent_delay) }
    private val txtDifficulty by lazy { findViewById<TextView>(R.id.txt_difficulty) }
    private val layoutDifficulty by lazy { findViewById<View>(R.id.layout_difficulty) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        initToolbar(true)
        initSettings()

        // This runs in onCreate, so the event also fires whenever the activity is recreated, for
        // example after a configuration change.
        logger.logEvent("SETTINGS")
    }

    override fun onResume() {
        super.onResume()
        // ads is nullable, so nothing happens when the base class provides none. Because the call
        // sits in onResume, it repeats each time the screen returns to the foreground.
        ads?.initNativeCustom()
    }

    private fun initSettings() {
        // The switch is set before its listener is attached, so loading the stored value does not
        // trigger a write back.
        switchSounds.setChecked(injection.localStorage.isPlaySounds)
        // Changes go through soundUtils, while the animate switch below writes localStorage
        // directly.
        switchSounds.setOnCheckedChangeListener { _, isChecked ->
            injection.soundUtils.setPlaySounds(isChecked)
        }
        switchAnimateCell.isChecked = injection.localStorage.isAnimateCell
        switchAnimateCell.setOnCheckedChangeListener { _, isChecked ->
            injection.localStorage.isAnimateCell = isChecked
        }

        txtOpponentDelay.text =
            "${injection.localStorage.opponentDelay} ${getString(R.string.label_ms)}"
        layoutOpponentDelay.setOnClickListener {
            // Fixed choices in milliseconds. The dialog's index maps straight into this list, so
            // the shown label and the stored value always come from the same entry.
            val delays = listOf(0L, 500L, 1000L, 2000L, 3000L)

            // indexOf returns -1 when the stored delay is not one of these five values, and that
            // -1 is then passed as the preselected index. In the callback, which = 2 shows 1000
            // with the ms label and stores 1000L.
            SelectDialogFragment.launch(
                this,
                title = null,
                delays.map { "${it} ${getString(R.string.label_ms)}" }.toTypedArray(),
                delays.indexOf(injection.localStorage.opponentDelay),
                dismiss = true
            ) { which ->
                txtOpponentDelay.text =
                    "${delays[which]} ${getString(R.string.label_ms)}"
                injection.localStorage.opponentDelay = delays[which]
            }
        }

        // title is a string resource id on the enum, resolved here into the label text.
        txtDifficulty.text = getString(injection.localStorage.difficulty.title)
        layoutDifficulty.setOnClickListener {
            // values() keeps declaration order, so each type's ordinal equals its index in types
            // and titles. For example, the second declared type has ordinal 1 and its title at
            // index 1. This is what lets the stored difficulty's ordinal serve as the preselected
            // index.
            val types = DifficultyType.values()
            val titles = types.map { getString(it.title) }.toTypedArray()

            SelectDialogFragment.launch(
                this,
                title = null,
                titles,
                injection.localStorage.difficulty.ordinal,
                dismiss = true
            ) { which ->
                txtDifficulty.text = titles[which]
                // Stores the enum value found at the same index as the title just displayed.
                injection.localStorage.difficulty = types[which]
            }
        }
    }

    companion object {
        /**
         * Unlike MainActivity.launch, no intent flags are added.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }
    }
}
