/*
 * Robolectric tests of LAN play over loopback: the lobby finds servers from UDP announcements on
 * port 9483, creating or joining opens the placement screen, and a full game swaps tables and
 * shots over TCP. A second repository built with AppInjection plays the other device, with its own
 * servers and listener. Real sockets and background threads are used, so each step polls with
 * waitFor, which also runs the main looper where results are posted. Announcements are hand-built
 * datagrams sent from different 127.0.0.x addresses, so the lobby sees each as a separate server.
 * After each test both repositories stop their TCP and UDP servers, freeing the ports for the next
 * test.
 */
package com.norsarix.sea_battle

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.norsarix.sea_battle.data.repositories.LanRepository
import com.norsarix.sea_battle.injection.AppInjection
import com.norsarix.sea_battle.models.multiplayer.Opponent
import com.norsarix.sea_battle.models.multiplayer.TcpServer
import com.norsarix.sea_battle.ui.screens.game.GameActivity
import com.norsarix.sea_battle.ui.screens.lan.LanActivity
import com.norsarix.sea_battle.ui.screens.lan.LanAdapter
import com.norsarix.sea_battle.ui.screens.solo_table.SoloTableActivity
import com.norsarix.sea_battle.ui.views.ships_table.ShipTableView
import java.lang.reflect.Proxy
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LanTest {

    /**
     * Getters, so every access reads the current application and injection.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val repository get() = MainApplication.injection.lanRepository

    /** The other device: a second repository, built the way the app builds its own. */
    private val other by lazy { AppInjection(app).lanRepository }
    /**
     * Filled from the network thread by the listener and read by the test thread, hence a
     * thread-safe list.
     */
    private val cellsShot = CopyOnWriteArrayList<Int>()

    @After
    fun stopServers() {
        listOf(repository, other).forEach {
            it.stopTcpServer()
            it.stopUdpServer()
        }
    }

    private fun lobby() = Robolectric.buildActivity(LanActivity::class.java).setup().get()

    /**
     * Binds to the given loopback address on any free port and sends to the lobby's port 9483; the
     * name goes in n and the password in p, as the row checks below show.
     */
    private fun announce(from: String, name: String, password: String) =
        DatagramSocket(InetSocketAddress(from, 0)).use {
            val data = """{"a":"!","n":"$name","p":"$password"}""".toByteArray()
            it.send(DatagramPacket(data, data.size, InetAddress.getByName("127.0.0.1"), 9483))
        }

    /**
     * Needs the row laid out: a null holder fails here through !!.
     */
    private fun row(list: RecyclerView, i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun lobbyListsAnnouncedServersAndDropsSilentOnes() {
        val lobby = lobby()
        val list = lobby.findViewById<RecyclerView>(R.id.rv_servers)
        assertTrue(lobby.findViewById<View>(R.id.layout_empty).isShown)
        announce("127.0.0.2", "", "")
        waitFor { list.adapter!!.itemCount == 1 }
        // The list on screen is a copy: the UDP thread goes on changing its own.
        val shown = (list.adapter as LanAdapter).getData()
        announce("127.0.0.3", "Bob", "secret")
        // childCount is also awaited because row() needs the second row laid out, not only counted
        // by the adapter.
        waitFor { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        assertEquals(1, shown.size)
        assertFalse(lobby.findViewById<View>(R.id.layout_empty).isShown)
        val unnamed = row(list, 0)
        // An empty name shows the app name, and the description is the sender's address with port
        // 9483, not the sender's own ephemeral port.
        assertEquals(lobby.getString(R.string.app_name), unnamed.findViewById<TextView>(R.id.txt_name).text)
        assertEquals("127.0.0.2:9483", unnamed.findViewById<TextView>(R.id.txt_description).text)
        // An empty password leaves the lock icon invisible.
        assertEquals(View.INVISIBLE, unnamed.findViewById<View>(R.id.img_secured).visibility)
        assertEquals("Bob", row(list, 1).findViewById<TextView>(R.id.txt_name).text)
        assertEquals(View.VISIBLE, row(list, 1).findViewById<View>(R.id.img_secured).visibility)

        // 127.0.0.2 goes on announcing, 127.0.0.3 falls silent.
        val end = System.currentTimeMillis() + 12000
        while (System.currentTimeMillis() < end && list.adapter!!.itemCount != 1) {
            announce("127.0.0.2", "", "")
            waitFor { true }
            Thread.sleep(500)
        }
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("127.0.0.2:9483", row(list, 0).findViewById<TextView>(R.id.txt_description).text)
    }

    @Test
    fun lobbyOnABusyPortReportsTheErrorOnce() {
        DatagramSocket(9483).use {
            lobby()
            Thread.sleep(300)
            waitFor { true }
        }
        assertEquals(1, ShadowLog.getLogs().count { it.msg.startsWith("onUdpError") })
    }

    @Test
    fun createServerAnnouncesOnLoopbackAndOpensPlacement() {
        val lobby = lobby()
        lobby.findViewById<Button>(R.id.btn_create_server).performClick()
        waitFor { lobby.isFinishing }
        val next = shadowOf(lobby).nextStartedActivity
        assertEquals(SoloTableActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("lan", false))
        waitFor { ShadowLog.getLogs().any { it.msg.startsWith("onUdpDataSent 127.0.0.1:9483") } }
    }

    /**
     * The IP dialog carries the confirm_tag tag; typing the address and pressing the positive
     * button starts the join.
     */
    private fun joinByIp(lobby: LanActivity, ip: String) {
        lobby.findViewById<Button>(R.id.btn_join_ip).performClick()
        waitFor { dialog(lobby, "confirm_tag") != null }
        val dialog = dialog(lobby, "confirm_tag")!!
        dialog.findViewById<TextView>(R.id.edit_ip)!!.text = ip
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun joinByIpOrFromTheListOpensPlacement() {
        other.startTcpServer()
        val lobby = lobby()
        joinByIp(lobby, "127.0.0.1")
        waitFor { lobby.isFinishing }
        assertTrue(shadowOf(lobby).nextStartedActivity.getBooleanExtra("lan", false))
        waitFor { other.opponent != null }

        other.stopTcpServer()
        repository.stopTcpServer()
        other.startTcpServer()
        val second = lobby()
        announce("127.0.0.2", "", "")
        val list = second.findViewById<RecyclerView>(R.id.rv_servers)
        waitFor { list.childCount == 1 }
        row(list, 0).performClick()
        waitFor { second.isFinishing }
    }

    @Test
    fun joinWhereNothingListensShowsAnErrorAndStays() {
        val lobby = lobby()
        joinByIp(lobby, "127.0.0.1")
        waitFor { ShadowToast.getTextOfLatestToast()?.contains("refused") == true }
        assertFalse(lobby.isFinishing)
    }

    @Test
    fun lanGameSendsTablesAndShotsAndTheBotTakesOverOnDisconnect() {
        other.setListener(object : LanRepository.Listener {
            override fun onSelectCell(opponent: Opponent, cell: Int) {
                cellsShot.add(cell)
            }
        })
        val lobby = lobby()
        lobby.findViewById<Button>(R.id.btn_create_server).performClick()
        waitFor { lobby.isFinishing }
        other.joinServer("127.0.0.1")
        waitFor { repository.opponent != null && other.opponent != null }

        val placement = Robolectric.buildActivity(
            SoloTableActivity::class.java, shadowOf(lobby).nextStartedActivity
        ).setup().get()
        awaitOpponentFleet(placement)
        placement.findViewById<Button>(R.id.btn_random).performClick()
        val start = placement.findViewById<Button>(R.id.btn_start)
        waitFor { start.isEnabled }
        start.performClick()
        waitFor { other.opponent?.table != null }
        val myTable = other.opponent!!.table!!
        // The joining side shoots first: isMyFirstTurn is false here and true on the other side.
        assertFalse(repository.isMyFirstTurn())

        val game = Robolectric.buildActivity(
            GameActivity::class.java, shadowOf(placement).nextStartedActivity
        ).setup().get()
        val myTurn = game.getString(R.string.label_my_turn)
        other.sendShipsTable(fleetTable())
        waitFor { repository.opponent?.table != null }
        assertTrue(other.isMyFirstTurn())

        // The other side shoots first: a hit keeps its turn, a miss hands it over.
        val board = game.findViewById<ShipTableView>(R.id.view_my_ships).getData()
        // myTable is the table as the other side received it, so the chosen cells really hold a
        // ship and water.
        val ship = myTable.cells.first { it.isShip }.position
        val water = myTable.cells.first { !it.isShip }.position
        other.sendCell(ship)
        waitFor { board.cells[ship].isSelected }
        assertEquals(game.getString(R.string.label_opponent_turn), game.title)
        other.sendCell(water)
        waitFor { game.title == myTurn }

        val opponentBoard = game.findViewById<ShipTableView>(R.id.view_opponent_ships)
        // FLEET[0] is a ship on the other side's fleetTable, so the turn stays; 99 is not in
        // FLEET, so that miss hands the turn over.
        cell(opponentBoard, FLEET[0]).performClick()
        assertEquals(myTurn, game.title)
        waitFor { cellsShot == listOf(FLEET[0]) }
        cell(opponentBoard, 99).performClick()
        waitFor { cellsShot == listOf(FLEET[0], 99) }
        assertEquals(game.getString(R.string.label_opponent_turn), game.title)

        val shots = board.cells.count { it.isSelected }
        // Closing the joining side's connection shows the disconnect toast, and the bot goes on
        // shooting at this board in its place.
        other.stopTcpServer()
        waitFor { ShadowToast.getTextOfLatestToast() == game.getString(R.string.label_opponent_disconnected) }
        waitFor { board.cells.count { it.isSelected } > shots }

        // Leaving clears the opponent, and binding port 9483 afterwards throws if the game left
        // its server listening.
        game.onBackPressed()
        assertNull(repository.opponent)
        ServerSocket(9483).close()
    }

    @Test
    fun aConnectionClosedHereIsReportedOnce() {
        val events = CopyOnWriteArrayList<String>()
        var connection: TcpServer.Connection? = null
        val server = TcpServer()
        val listener = arrayOf(TcpServer.Listener::class.java)
        server.listener = Proxy.newProxyInstance(javaClass.classLoader, listener) { _, method, args ->
            if (method.name == "onClientConnected") connection = args[0] as TcpServer.Connection
            events.add(method.name)
            null
        } as TcpServer.Listener
        server.startServer(9484)
        Socket("127.0.0.1", 9484).use {
            waitFor { "onClientConnected" in events }
            // The client socket stays open during the sleep, so the close comes from the server
            // side only and must be reported exactly once.
            server.disconnect(connection!!)
            Thread.sleep(300)
        }
        // Clearing the listener first keeps callbacks fired while stopping out of the recorded
        // list.
        server.listener = null
        server.stopServer()
        assertEquals(listOf("onServerStarted", "onClientConnected", "onDisconnected"), events)
    }

    @Test
    fun echoPairAnswersWithBack() {
        // server() blocks, so it runs on its own thread, and the sleep lets it start listening
        // before the client connects; join waits at most 5 s.
        val server = thread { repository.server() }
        Thread.sleep(200)
        repository.client()
        server.join(5000)
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("Client receiving [Hello back]") })
    }
}
