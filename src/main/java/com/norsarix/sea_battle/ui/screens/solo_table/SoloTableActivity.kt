/*
 * Lets the player lay out their own fleet on a 12-cell board while an opponent fleet is generated
 * in the background, then hands both tables to the game screen. onCreate reads the LAN flag first,
 * then wires the buttons in initViews, and only then builds the boards in initShips. That order
 * matters because board callbacks run checkDataValid, which writes to btnStart. Validity is
 * computed in a background job and applied to the button on the main thread.
 */
package com.norsarix.sea_battle.ui.screens.solo_table

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import com.norsarix.sea_battle.R
import com.norsarix.sea_battle.models.ShipsTable
import com.norsarix.sea_battle.models.types.SoundType
import com.norsarix.sea_battle.ui.screens.base.BaseActivity
import com.norsarix.sea_battle.ui.screens.game.GameActivity
import com.norsarix.sea_battle.ui.screens.settings.SettingsActivity
import com.norsarix.sea_battle.ui.views.ships_table.ShipTableView

class SoloTableActivity : BaseActivity() {
    companion object {
        private const val PARAM_LAN = "lan"
        /**
         * isLan travels as an extra under PARAM_LAN and is read back in initData, where a missing
         * extra means false.
         */
        fun launch(context: Context, isLan: Boolean = false) {
            val intent = Intent(context, SoloTableActivity::class.java)
            intent.putExtra(PARAM_LAN, isLan)
            context.startActivity(intent)
        }
    }

    private lateinit var viewMyShips: ShipTableView
    private lateinit var btnStart: Button
    private var isLan = false

    private val opponentShipsTable = ShipsTable()
    /**
     * Board size passed to showToSet on every redraw of my board.
     */
    private val cellsCount = 12

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_solo_table)
        initToolbar(true)
        initData()
        initViews()
        initShips()
        logger.logEvent("SOLO")
    }

    override fun onResume() {
        super.onResume()
        ads?.initNativeCustom()
    }

    private fun initData() {
        isLan = intent.getBooleanExtra(PARAM_LAN, false)
    }

    private fun initShips() {
        initMyShips()
        generateForOpponent()
    }

    private fun initMyShips() {
        viewMyShips = findViewById(R.id.view_my_ships)
        viewMyShips.showToSet(cellsCount) { checkDataValid() }
    }

    /**
     * Calls generateShips repeatedly until the opponent table reports isFilled.
     */
    private fun generateForOpponent() {
        runOneBackgroundJob {
            while (!opponentShipsTable.isFilled()) {
                opponentShipsTable.generateShips()
            }
        }
    }

    /**
     * Fills the view's own table with random ships off the main thread. It then redraws the board
     * and rechecks validity on the main thread so the start button matches the new layout.
     */
    private fun generateByMe() {
        runOneBackgroundJob {
            viewMyShips.getData().generateShips()
            runMainJob {
                viewMyShips.showToSet(cellsCount) { checkDataValid() }
                checkDataValid()
            }
        }
    }

    private fun checkDataValid() {
        runOneBackgroundJob {
            // Start is allowed only when both my table and the opponent table are filled.
            val isValid = viewMyShips.getData().isFilled() && opponentShipsTable.isFilled()
            runMainJob {
                btnStart.isEnabled = isValid
            }
        }
    }

    private fun initViews() {
        findViewById<Button>(R.id.btn_random).setOnClickListener {
            injection.soundUtils.playSound(SoundType.ERROR)
            generateByMe()
        }
        btnStart = findViewById(R.id.btn_start)
        btnStart.setOnClickListener {
            // My table is sent through the LAN repository before the game opens, and finish
            // removes this setup screen from the back stack.
            injection.lanRepository.sendShipsTable(viewMyShips.getData())
            GameActivity.launch(this, viewMyShips.getData(), opponentShipsTable, isLan)
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_settings -> {
                SettingsActivity.launch(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // After the default back handling, both the UDP and TCP servers of the LAN repository are
        // stopped.
        super.onBackPressed()
        injection.lanRepository.stopUdpServer()
        injection.lanRepository.stopTcpServer()
    }
}
