/*
 * Runs one sea battle match between the player and either a LAN opponent or a delayed bot. The
 * launching Intent carries both ship tables and a LAN flag. initData reads them, initViews binds
 * them to two ShipTableViews, and initFirstTurn gives the first move to the side chosen at random
 * or by the LAN repository. Taps on the opponent board arrive through gameListener, while the
 * opponent's shots arrive through lanListener or the handler's delayed bot callback and land on
 * the player's own board. setMyTurn keeps board clicks, isMyTurn and the title in step.
 */
package com.norsarix.sea_battle.ui.screens.game

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import com.norsarix.sea_battle.R
import com.norsarix.sea_battle.data.repositories.LanRepository
import com.norsarix.sea_battle.models.ShipsTable
import com.norsarix.sea_battle.models.multiplayer.Opponent
import com.norsarix.sea_battle.models.types.DifficultyType
import com.norsarix.sea_battle.models.types.SoundType
import com.norsarix.sea_battle.ui.dialogs.ConfirmDialogFragment
import com.norsarix.sea_battle.ui.screens.base.BaseActivity
import com.norsarix.sea_battle.ui.screens.settings.SettingsActivity
import com.norsarix.sea_battle.ui.views.ships_table.ShipTableAdapter
import com.norsarix.sea_battle.ui.views.ships_table.ShipTableView

class GameActivity : BaseActivity() {

    //region [IMPLEMENTATION]
    companion object {
        private const val PARAM_LAN = "lan"
        private const val PARAM_MY_TABLE = "my_table"
        private const val PARAM_OPPONENT_TABLE = "opponent_table"

        /**
         * The extras are read back in initData with the same keys, and the tables are read there
         * with getSerializableExtra.
         */
        fun launch(
            context: Context,
            myTable: ShipsTable,
            opponentTable: ShipsTable,
            isLan: Boolean = false
        ) {
            context.startActivity(
                Intent(context, GameActivity::class.java)
                    .putExtra(PARAM_LAN, isLan)
                    .putExtra(PARAM_MY_TABLE, myTable)
                    .putExtra(PARAM_OPPONENT_TABLE, opponentTable)
            )
        }
    }
    //endregion [IMPLEMENTATION]

    //region [VIEWS]
    private val viewMyShips by lazy { findViewById<ShipTableView>(R.id.view_my_ships) }
    private val viewOpponentShips by lazy { findViewById<ShipTableView>(R.id.view_opponent_ships) }
    //endregion [VIEWS]

    //region [FIELDS]
    //FIELD: Current ships table
    private var myShipsTable: ShipsTable = ShipsTable()
    //FIELD: Opponent enemy ships table
    private var opponentShipsTable: ShipsTable = ShipsTable()
    //FIELD: Current difficulty
    private var difficulty: DifficultyType = DifficultyType.MEDIUM
    //FIELD: Is current turn
    private var isMyTurn = listOf(true, false).random()
    //FIELD: Delay in processing turn of opponent
    private var opponentDelay: Long = injection.localStorage.opponentDelay
    //FIELD: Is lan game
    private var isLan: Boolean = false
    //FIELD: Runs the bot's delayed turns
    private val handler = Handler()
    //endregion [FIELDS]

    //region [LISTENERS]
    private val lanListener = object : LanRepository.Listener {

        override fun onJoinOpponent(opponent: Opponent) {
            // Sends the player's table as soon as someone joins, so the other side can fill its
            // opponent board.
            injection.lanRepository.sendShipsTable(myShipsTable)
        }

        override fun onFillOpponentTable(opponent: Opponent) = runMainJob {
            updateOpponentTable(opponent)
        }

        override fun onSelectCell(opponent: Opponent, cell: Int) = runMainJob {
            makeTurn(cell)
        }

        override fun onOpponentDisconnected() = runMainJob {
            // Clearing the flag makes later misses go to botTurn, so the bot takes over the match.
            // If the opponent held the turn and the player still has ships, the bot shoots at
            // once.
            isLan = false
            if (!isMyTurn && !viewMyShips.getData().isFoundAllShips()) {
                botTurn()
            }
        }
    }

    private val gameListener = object : ShipTableAdapter.OnItemClickListener {

        // A hit does not call setMyTurn, so clicks stay enabled and the player shoots again.
        override fun onSelectShipCell(position: Int) {
            injection.soundUtils.playSound(SoundType.OK)
            injection.lanRepository.sendCell(position)
        }

        override fun onSelectEmptyCell(position: Int) {
            injection.soundUtils.playSound(SoundType.ERROR)
            injection.lanRepository.sendCell(position)
            // A miss passes the turn. In a LAN game, play waits for the opponent's onSelectCell;
            // in a solo game, a bot shot is scheduled.
            if (isLan) {
                setMyTurn(false)
            } else {
                botTurn()
            }
        }

        override fun onFoundAll() {
            gameOver(getString(R.string.message_you_win), true)
        }
    }
    //endregion [LISTENERS]

    //region [LIFECYCLE]
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
        initToolbar(true)
        // The order matters: the views bind the tables that initData takes from the Intent, and
        // initFirstTurn toggles clicks on the opponent view that initViews has just set up.
        initData()
        initViews()
        initFirstTurn()
        injection.soundUtils.playSound(SoundType.START)
        ads?.initInterstitial()

        logger.logEvent(if (isLan) "GAME_LAN" else "GAME_SOLO")
    }

    override fun onResume() {
        super.onResume()
        // Also runs after returning from SettingsActivity, so delay, difficulty and animation
        // changes take effect mid-game.
        opponentDelay = injection.localStorage.opponentDelay
        difficulty = injection.localStorage.difficulty
        viewMyShips.setAnimateEnabled(injection.localStorage.isAnimateCell)
    }

    override fun onDestroy() {
        // A bot turn still pending must not play on the closed screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
    //endregion [LIFECYCLE]

    //region [GAME]
    private fun initData() {
        // A missing extra, or one that is not a ShipsTable, leaves the empty default table in
        // place.
        myShipsTable = intent.getSerializableExtra(PARAM_MY_TABLE) as? ShipsTable ?: myShipsTable
        opponentShipsTable =
            intent.getSerializableExtra(PARAM_OPPONENT_TABLE) as? ShipsTable ?: opponentShipsTable
        isLan = intent.getBooleanExtra(PARAM_LAN, false)

        if (isLan) {
            isMyTurn = injection.lanRepository.isMyFirstTurn()
            injection.lanRepository.setListener(lanListener)
            // If the opponent's table has not arrived yet, it is filled in later by
            // onFillOpponentTable through updateOpponentTable.
            injection.lanRepository.opponent?.table?.let {
                opponentShipsTable = it
            }
        }
    }

    private fun initFirstTurn() {
        setMyTurn(isMyTurn)
        if (!isLan && !isMyTurn) {
            botTurn()
        }
    }

    private fun initViews() {
        viewMyShips.setData(myShipsTable)
        viewMyShips.show(showShips = true, cells = 18)
        viewMyShips.setAnimateEnabled(injection.localStorage.isAnimateCell)
        // Only the opponent board accepts taps; the player's own board just shows incoming shots.
        viewMyShips.setClicksEnabled(false)

        viewOpponentShips.setData(opponentShipsTable)
        viewOpponentShips.show(showShips = false, cells = 13, listener = gameListener)
    }

    /**
     * Freezes the opponent board and shows the result. Confirming the dialog goes through
     * onBackPressed, which closes the screen and shuts down LAN networking.
     */
    private fun gameOver(message: String, isWin: Boolean) {
        injection.soundUtils.playSound(if (isWin) SoundType.WIN else SoundType.LOSE)
        viewOpponentShips.setClicksEnabled(false)
        title = if (isWin) getString(R.string.message_you_win) else getString(R.string.message_opponent_win)
        ConfirmDialogFragment.launch(this, message) {
            onBackPressed()
        }
    }

    //FUN: Processing turn of your enemy
    internal fun makeTurn(cell: Int) {
        // Clicks go off first, and the result decides the turn. If the last ship falls, the game
        // ends; otherwise setMyTurn(!isShip) settles it. For example, a hit that does not finish
        // the game first sets true and then false, so the opponent shoots again, while a miss ends
        // on true.
        setMyTurn(false)

        val isShip = viewMyShips.makeTurn(cell)
        var isFinished = false

        if (viewMyShips.getData().isFoundAllShips()) {
            isFinished = true
            gameOver(getString(R.string.message_opponent_win), false)
        } else {
            setMyTurn(true)
        }

        injection.soundUtils.playSound(if (isShip) SoundType.OK else SoundType.ERROR)

        if (!isFinished) {
            setMyTurn(!isShip)
        }
    }

    //FUN: Processing turn of computer bot
    internal fun botTurn() {
        // Clicks are disabled right away, so the player cannot tap during the delay.
        setMyTurn(false)

        // A hit schedules another delayed botTurn, and a miss hands the turn back. With a delay of
        // 1000, two hits followed by a miss give three shots about one second apart. onDestroy
        // removes any callback still pending.
        handler.postDelayed({

            val isHit = viewMyShips.botTurn(difficulty)

            var isFinished = false

            if (viewMyShips.getData().isFoundAllShips()) {
                isFinished = true
                gameOver(getString(R.string.message_opponent_win), false)
            } else {
                setMyTurn(true)
            }

            injection.soundUtils.playSound(if (isHit) SoundType.OK else SoundType.ERROR)

            if (!isFinished) {
                if (isHit) {
                    botTurn()
                } else {
                    setMyTurn(true)
                }
            }
        }, opponentDelay)

    }

    //FUN: Set your turn
    private fun setMyTurn(isMy: Boolean) {
        // Enabling clicks on the opponent board is what actually lets the player shoot; isMyTurn
        // only records the state.
        viewOpponentShips.setClicksEnabled(isMy)
        isMyTurn = isMy
        title = if (isMy) getString(R.string.label_my_turn) else getString(R.string.label_opponent_turn)
    }

    //FUN: Update enemy table when it's come from lan player
    internal fun updateOpponentTable(opponent: Opponent) {
        // A null table is ignored, and the board keeps what it had.
        opponent.table?.let {
            opponentShipsTable = it
            viewOpponentShips.setData(opponentShipsTable)
            viewOpponentShips.show(
                showShips = false,
                cells = 13,
                listener = gameListener
            )
            // Applies the current turn again, so the rebuilt board's clickable state matches
            // isMyTurn.
            setMyTurn(isMyTurn)
        }
    }
    //endregion [GAME]

    //region [MENU]
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Any changes made there are picked up by onResume when this screen returns.
            R.id.action_settings -> SettingsActivity.launch(this)
        }
        return super.onOptionsItemSelected(item)
    }
    //endregion [MENU]

    //region [HANDLERS]
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        // Shuts down both LAN servers and detaches the listener, so the repository stops calling
        // into this closed activity.
        injection.lanRepository.stopUdpServer()
        injection.lanRepository.stopTcpServer()
        injection.lanRepository.setListener(null)
        // The interstitial was prepared in onCreate through initInterstitial.
        ads?.showInterstitial()
    }
    //endregion [HANDLERS]
}
