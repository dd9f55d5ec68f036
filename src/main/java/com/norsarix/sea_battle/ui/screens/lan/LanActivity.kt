/*
 * Lists LAN game servers and lets the player host a game or join one, either by tapping a listed
 * server or by typing an address. All repository work goes through the shared
 * injection.lanRepository. onCreate starts the UDP server once, onResume attaches the listener and
 * starts the refresh, and onPause undoes both. Repository callbacks reach the views only through
 * runMainJob. Hosting or joining opens SoloTableActivity and finishes this screen, while a back
 * press stops both servers.
 */
package com.norsarix.sea_battle.ui.screens.lan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.norsarix.sea_battle.R
import com.norsarix.sea_battle.data.repositories.LanRepository
import com.norsarix.sea_battle.models.multiplayer.Opponent
import com.norsarix.sea_battle.models.multiplayer.Server
import com.norsarix.sea_battle.models.types.SoundType
import com.norsarix.sea_battle.ui.dialogs.JoinIpDialogFragment
import com.norsarix.sea_battle.ui.screens.base.BaseActivity
import com.norsarix.sea_battle.ui.screens.solo_table.SoloTableActivity

class LanActivity : BaseActivity() {

    companion object {

        fun launch(context: Context) {
            val intent = Intent(context, LanActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val layoutEmpty by lazy { findViewById<View>(R.id.layout_empty) }
    private val rvServers by lazy { findViewById<RecyclerView>(R.id.rv_servers) }
    private val btnCreateServer by lazy { findViewById<Button>(R.id.btn_create_server) }
    private val btnJoinIp by lazy { findViewById<Button>(R.id.btn_join_ip) }

    /**
     * Null until initAdapter runs, so updateServersList uses a safe call.
     */
    private var adapter: LanAdapter? = null

    /**
     * Kept in a field so the same instance is attached in onResume and cleared in onPause.
     */
    private val listener = object : LanRepository.Listener {
        override fun onServersUpdate(items: List<Server>) = updateServersList(items)
        // Starting a server and an opponent joining both lead to the same navigation.
        override fun onServerStarted() = goSetShips()
        override fun onJoinOpponent(opponent: Opponent) = goSetShips()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lan)
        initToolbar(true)
        initViews()
        initAdapter()
        // Starts the UDP server once per creation, while the refresh runs only while the screen is
        // resumed.
        initServers()
        logger.logEvent("LAN")
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, so the listener and the refresh are active only while the screen is
        // in the foreground.
        injection.lanRepository.setListener(listener)
        injection.lanRepository.startRefreshServers()
        ads?.initNativeCustom()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the listener stops the repository from calling into a paused screen.
        injection.lanRepository.setListener(null)
        injection.lanRepository.stopRefreshServers()
    }

    private fun initServers() {
        injection.lanRepository.startUdpServer()
    }

    private fun initViews() {
        rvServers?.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL))
        btnCreateServer.setOnClickListener {
            // Both buttons play SoundType.ERROR as their click sound.
            injection.soundUtils.playSound(SoundType.ERROR)
            val ipv4 = injection.wifiUtils.getIpv4HostAddress()
            // Hosting needs a non-blank IPv4 address; if the address is null or blank, a
            // network-unavailable toast is shown instead.
            if (!ipv4.isNullOrBlank()) injection.lanRepository.startTcpServer()
            else showToast(getString(R.string.label_network_unavailable))
        }
        btnJoinIp.setOnClickListener {
            injection.soundUtils.playSound(SoundType.ERROR)
            // The typed address goes to joinServer, the same entry point a tap on a listed server
            // uses.
            JoinIpDialogFragment.launch(this) { ip -> injection.lanRepository.joinServer(ip) }
        }
        injection.wifiUtils.getIpv4HostAddress()?.let { title = "$it - ${getString(R.string.title_lan)}" }
    }

    private fun initAdapter() {
        // Starts empty; layoutEmpty visibility is not set until the first server update arrives.
        adapter = LanAdapter(this, emptyList(), object : LanAdapter.OnItemClickListener {
            override fun onClick(item: Server) {
                injection.lanRepository.joinServer(item.ip)
            }
        }).apply { rvServers?.adapter = this }
    }

    private fun updateServersList(items: List<Server>) {
        runMainJob {
            layoutEmpty.isVisible = items.isEmpty()
            adapter?.setData(items)
        }
    }

    /**
     * Unlike a back press, this path leaves the UDP and TCP servers running. finish() then leads
     * to onPause, which detaches the listener and stops the refresh.
     */
    private fun goSetShips() {
        runMainJob {
            SoloTableActivity.launch(this, true)
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super, so both servers are stopped and the listener is dropped as the screen
        // closes.
        injection.lanRepository.stopUdpServer()
        injection.lanRepository.stopTcpServer()
        injection.lanRepository.setListener(null)
    }
}
