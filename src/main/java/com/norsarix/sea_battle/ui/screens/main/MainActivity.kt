/*
 * Main menu screen: two buttons each play a sound and open the solo or LAN game screen, the
 * options menu opens settings, and a back press either closes the side drawer or must be repeated
 * within Constants.EXIT_DELAY milliseconds to close the activity. exitTime is the only state kept
 * between back presses, and it starts at 0, so the first press after creation always shows the
 * exit toast. launch returns to an existing instance instead of stacking another one above it.
 */
package com.norsarix.sea_battle.ui.screens.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.Toast
import androidx.core.view.GravityCompat
import com.norsarix.sea_battle.Constants
import com.norsarix.sea_battle.R
import com.norsarix.sea_battle.models.types.SoundType
import com.norsarix.sea_battle.ui.screens.base.BaseActivity
import com.norsarix.sea_battle.ui.screens.lan.LanActivity
import com.norsarix.sea_battle.ui.screens.settings.SettingsActivity
import com.norsarix.sea_battle.ui.screens.solo_table.SoloTableActivity
import java.util.Date

class MainActivity : BaseActivity() {

    private val btnSoloGame by lazy { findViewById<Button>(R.id.btn_solo_game) }
    private val btnLanGame by lazy { findViewById<Button>(R.id.btn_lan_game) }

    /**
     * Epoch milliseconds of the last back press that showed the exit toast; 0 means there has been
     * none yet.
     */
    private var exitTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        initToolbar(false)
        initViews()
    }

    private fun initViews() {
        btnSoloGame.setOnClickListener {
            showSoloTable()
        }

        btnLanGame.setOnClickListener {
            showLan()
        }
    }

    //region Solo table
    private fun showSoloTable() {
        injection.soundUtils.playSound(SoundType.ERROR)
        SoloTableActivity.launch(this)
    }
    //endregion

    //region LAN
    private fun showLan() {
        injection.soundUtils.playSound(SoundType.ERROR)
        LanActivity.launch(this)
    }
    //endregion

    //region Navigation
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_settings -> SettingsActivity.launch(this)
        }
        // Choosing settings does not consume the item: it is still passed to the base class, and
        // the base class's result is returned.
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // An open drawer comes first: this press only closes it and leaves exitTime alone, so it
        // does not count toward the double-press exit. A null drawer compares unequal to true and
        // falls through.
        if (drawer?.isDrawerOpen(GravityCompat.START) == true) {
            drawer?.closeDrawer(GravityCompat.START)
            return
        }

        // A second back press within two seconds exits
        if (Date().time - exitTime > Constants.EXIT_DELAY) {
            // Reached when the gap since the last toast is greater than EXIT_DELAY. With exitTime
            // at 0 the gap is the whole epoch time, so this branch runs. Recording the time here
            // arms the next press.
            Toast.makeText(this, getString(R.string.message_exit), Toast.LENGTH_SHORT)
                .show()
            exitTime = Date().time

        } else {
            // A press within the delay falls back to the framework default, which finishes the
            // activity.
            super.onBackPressed()
        }
    }
    //endregion

    companion object {
        /**
         * CLEAR_TOP removes any activities above an existing MainActivity in its task. NEW_TASK
         * lets a non-Activity context start it.
         */
        fun launch(context: Context) {
            context.startActivity(
                Intent(context, MainActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            )
        }
    }

}
