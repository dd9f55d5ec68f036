/*
 * Runs a two-player LAN game session: UDP broadcasts announce a hosted game and build a list of
 * nearby servers, and TCP carries the game moves between the two devices. A host calls
 * startTcpServer, which announces itself every few seconds until a client connects; a joiner calls
 * startUdpServer and startRefreshServers to collect announcements, then joinServer. Messages in
 * both directions are NetData objects encoded as JSON with Moshi and told apart by their
 * one-letter action field. Network callbacks update the shared opponent and servers state and are
 * passed on to a single Listener, with user messages shown as toasts on the main thread.
 */
package com.norsarix.sea_battle.data.repositories

import android.content.Context
import android.widget.Toast
import com.squareup.moshi.Moshi
import com.norsarix.sea_battle.R
import com.norsarix.sea_battle.models.ShipsTable
import com.norsarix.sea_battle.models.multiplayer.NetData
import com.norsarix.sea_battle.models.multiplayer.Opponent
import com.norsarix.sea_battle.models.multiplayer.Server
import com.norsarix.sea_battle.models.multiplayer.TcpServer
import com.norsarix.sea_battle.models.multiplayer.UdpServer
import com.norsarix.sea_battle.utils.Logger
import com.norsarix.sea_battle.utils.WifiUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.ServerSocket
import java.net.Socket
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LanRepository(
    private val context: Context,
    private val logger: Logger,
    private val moshi: Moshi,
    private val wifiUtils: WifiUtils
) {
    /**
     * Known servers, touched only inside the synchronized addServer, refreshServers and
     * stopRefreshServers.
     */
    private val servers: MutableList<Server> = mutableListOf()
    private val udpServer = UdpServer()
    private val tcpServer = TcpServer()
    private var listener: Listener? = null

    /**
     * While true, the broadcast loop in startSendingServerReady keeps announcing; it is set false
     * by a failed start, by addOpponent and by stopTcpServer.
     */
    private var isServerReady = false
    private var isListeningServers = false
    private val errorText = context.getString(R.string.label_error)
    /**
     * Set by addOpponent when a TCP connection forms and cleared by stopTcpServer; table and cell
     * messages are ignored while it is null.
     */
    var opponent: Opponent? = null

    companion object {
        /**
         * Pause between two "server ready" broadcasts.
         */
        private const val UDP_REQUEST_DELAY = 3000L
        /**
         * A server not heard from for longer than this is dropped, so it survives about two missed
         * broadcasts.
         */
        private const val UDP_DELETE_DELAY = 7000L
        /**
         * Action markers carried in NetData.action to tell message kinds apart.
         */
        private const val DATA_SERVER_READY = "!"
        private const val DATA_TABLE = "T"
        private const val DATA_CELL = "C"
        private const val UDP_ALL_IP = "255.255.255.255"
        // A JVM system property that, when set, replaces the broadcast address
        private const val PROPERTY_BROADCAST_IP = "sea_battle.broadcast_ip"
        /**
         * One port is used for the UDP broadcasts and for the TCP game connection.
         */
        private const val PORT = 9483
    }

    interface Listener {
        fun onServersUpdate(items: List<Server>) {}
        fun onServerStarted() {}
        fun onJoinOpponent(opponent: Opponent) {}
        fun onOpponentDisconnected() {}
        fun onFillOpponentTable(opponent: Opponent) {}
        fun onSelectCell(opponent: Opponent, cell: Int) {}
    }

    private val udpListener = object : UdpServer.Listener {
        override fun onServerStarted() {
            logger.d("onUdpServerStarted")
        }

        override fun onServerStopped() {
            logger.d("onUdpServerStopped")
        }

        override fun onDataReceived(ip: String, port: Int, data: String) {
            logger.d("onUdpDataReceived $ip:$port $data")
            // Ignore our own broadcasts
            if (!wifiUtils.getIpv4HostAddresses().contains(ip)) {
                // Data that does not parse as NetData comes back null and is dropped.
                asNetData(data)?.let {
                    processUdpData(ip, it)
                }
            }
        }

        override fun onDataSent(ip: String, port: Int, data: String) {
            logger.d("onUdpDataSent $ip:$port $data")
        }

        override fun onError(error: Throwable) {
            logger.d("onUdpError $error")
            showToast(error.localizedMessage ?: errorText)
        }
    }

    private val tcpListener = object : TcpServer.Listener {
        override fun onServerStarted() {
            logger.d("onTcpServerStarted")
            listener?.onServerStarted()
        }

        override fun onServerStopped() {
            logger.d("onTcpServerStopped")
        }

        // Fires on the hosting side when a client connects; onJoinedServer below is the joining
        // side, and both end in addOpponent.
        override fun onClientConnected(connection: TcpServer.Connection) {
            logger.d("onTcpClientConnected ${connection.ip}:${connection.port} (${connection.localPort})")
            showToast(R.string.label_opponent_connected)
            addOpponent(Opponent(connection))
        }

        override fun onJoinedServer(connection: TcpServer.Connection) {
            logger.d("onTcpJoinedServer ${connection.ip}:${connection.port} (${connection.localPort})")
            addOpponent(Opponent(connection))
        }

        override fun onDisconnected(connection: TcpServer.Connection) {
            logger.d("onTcpDisconnected ${connection.ip}:${connection.port} (${connection.localPort})")
            showToast(R.string.label_opponent_disconnected)
            listener?.onOpponentDisconnected()
        }

        override fun onDataReceived(connection: TcpServer.Connection, data: String) {
            logger.d("onTcpDataReceived ${connection.ip}:${connection.port} (${connection.localPort}) $data")
            asNetData(data)?.let {
                processTcpData(connection, it)
            }
        }

        override fun onDataSent(connection: TcpServer.Connection, data: String) {
            logger.d("onTcpDataSent ${connection.ip}:${connection.port} (${connection.localPort}) $data")
        }

        override fun onError(error: Throwable) {
            logger.d("onTcpError $error")
            // Errors whose message is exactly "Socket closed" are only logged, with no toast.
            if (error.message != "Socket closed") {
                showToast(error.localizedMessage ?: errorText)
            }
        }
    }

    private fun processUdpData(ip: String, data: NetData) {
        if (data.action == DATA_SERVER_READY) {
            // The port is not read from the message: any announcement is assumed to use PORT.
            addServer(Server(ip, PORT, data.name, data.password, Date().time))
        }
    }

    private fun processTcpData(connection: TcpServer.Connection, data: NetData) {
        when (data.action) {
            DATA_TABLE -> {
                if (opponent != null && data.cells != null) {
                    // Stores the cells the opponent sent and then reports them; the null checks
                    // above make the later opponent!! hold.
                    opponent?.table = ShipsTable(cells = data.cells)
                    showToast(R.string.label_opponent_ready)
                    listener?.onFillOpponentTable(opponent!!)
                }
            }
            DATA_CELL -> {
                if (opponent != null && data.cell != null) {
                    listener?.onSelectCell(opponent!!, data.cell)
                }
            }
        }
    }

    fun startTcpServer(): Boolean {
        tcpServer.listener = tcpListener
        val started = tcpServer.startServer(PORT)
        // When the start fails, the flag is false and the broadcast loop launched next exits
        // without sending.
        isServerReady = started
        startSendingServerReady()
        return started
    }

    fun stopTcpServer() {
        // Closes the live connection, then resets the flags, so the broadcast loop also ends at
        // its next check.
        opponent?.connection?.close()
        tcpServer.listener = null
        tcpServer.stopServer()

        isServerReady = false
        opponent?.connection = null
        opponent = null
    }

    fun joinServer(ip: String) {
        tcpServer.listener = tcpListener
        tcpServer.joinServer(ip, PORT)
    }

    fun startUdpServer() {
        udpServer.setListener(udpListener)
        udpServer.startServer(PORT)
    }

    fun stopUdpServer() {
        udpServer.setListener(null)
        udpServer.stopServer()
    }

    fun startRefreshServers() {
        // Every second drops stale servers; the loop stops after its current delay once
        // stopRefreshServers clears the flag.
        isListeningServers = true
        GlobalScope.launch(Dispatchers.IO) {
            while (isListeningServers) {
                refreshServers()
                delay(1000)
            }
            logger.d("Server: stop refresh servers")
        }
    }

    @Synchronized
    fun stopRefreshServers() {
        isListeningServers = false
        // Clears the list without a listener update.
        servers.clear()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun sendCell(cell: Int) {
        opponent?.connection?.let {
            tcpServer.send(it, asString(NetData(action = DATA_CELL, cell = cell)))
        }
    }

    fun sendShipsTable(table: ShipsTable) {
        opponent?.connection?.let {
            tcpServer.send(it, asString(NetData(action = DATA_TABLE, cells = table.cells)))
        }
    }

    fun isMyFirstTurn(): Boolean {
        // True only after the opponent's table has arrived in a DATA_TABLE message.
        return opponent != null && opponent?.table != null
    }

    // Broadcasts the "server ready" announcement until an opponent joins or the server stops
    private fun startSendingServerReady() {
        // Runs on the IO dispatcher, checking the flag once per UDP_REQUEST_DELAY, so a stop takes
        // effect within about three seconds.
        GlobalScope.launch(Dispatchers.IO) {
            while (isServerReady) {
                udpServer.send(getBroadcastIp(), PORT,
                        asString(NetData(action = DATA_SERVER_READY, name = "", password = "")))
                delay(UDP_REQUEST_DELAY)
            }
            logger.d("Server: stop sending server ready")
        }
    }

    private fun addOpponent(opp: Opponent) {
        opponent = opp
        // Ends the broadcast loop and refuses further clients, so a session has at most one
        // opponent.
        isServerReady = false
        tcpServer.setAcceptClients(false)

        // When the opponent already holds a table, it is sent over that opponent's connection
        // before the listener is told.
        opp.table?.let {
            sendShipsTable(it)
        }

        listener?.onJoinOpponent(opp)
    }

    // The UDP thread adds, the refresh loop drops and the screen clears servers, one at a time;
    // the listener gets a copy
    @Synchronized
    private fun addServer(item: Server) {
        // A repeat announcement from a server equal under Server.same only refreshes its
        // timestamp, which keeps it alive for refreshServers without telling the listener.
        val existing = servers.find { item.same(it) }
        if (existing != null) {
            existing.timeAdded = Date().time
        } else {
            servers.add(item)
            if (servers.size > 1) {
                // The list is kept ordered by name, so the listener always gets a sorted copy.
                servers.sortBy { it.name }
            }
            listener?.onServersUpdate(servers.toList())
        }
    }

    // Drops servers that have not announced themselves recently
    @Synchronized
    private fun refreshServers() {
        val now = Date().time
        // Example: a server last heard at 10000 ms is kept at now 17000 (age 7000 is not greater
        // than 7000) and dropped at the first check after 17000.
        val expired = servers.filter {
            (now - it.timeAdded) > UDP_DELETE_DELAY
        }
        if (expired.isNotEmpty()) {
            // Removal happens in a separate pass because filter builds its own list, so servers is
            // not changed while it is being scanned.
            for (item in expired) {
                servers.remove(item)
            }
            if (servers.size > 1) {
                servers.sortBy { it.name }
            }
            // The listener is told only when something was removed.
            listener?.onServersUpdate(servers.toList())
        }
    }

    // The broadcast_ip setting when set; else the local address with its last octet replaced by
    // 255, the subnet broadcast address
    private fun getBroadcastIp(): String {
        System.getProperty(PROPERTY_BROADCAST_IP)?.let { return it }
        wifiUtils.getIpv4HostAddress()?.let {
            return it.replace("[.]\\d+$".toRegex(), ".255")
        }
        // With no property and no local IPv4 address, the all-hosts broadcast address is used.
        return UDP_ALL_IP
    }

    private fun asString(netData: NetData): String {
        return moshi.adapter(NetData::class.java).toJson(netData)
    }

    private fun asNetData(json: String): NetData? {
        return try {
            // Any parse exception becomes null, and so does JSON that decodes to nothing, so
            // callers need only one null check.
            moshi.adapter(NetData::class.java).fromJson(json)
        } catch (e: Exception) {
            null
        }
    }

    private fun showToast(message: Int) {
        // Toasts must be shown on the main thread, so callers on network threads can use this
        // directly.
        GlobalScope.launch(Dispatchers.Main) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showToast(message: String) {
        GlobalScope.launch(Dispatchers.Main) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    fun client() {
        // Connects to port 9999 on this device, sends one line and logs the one-line reply; it
        // blocks, so it must not run on the main thread.
        Socket("127.0.0.1", 9999).use { socket ->
            val writer = PrintWriter(socket.getOutputStream(), true)
            val reader = BufferedReader(InputStreamReader(socket.getInputStream()))

            logger.d("Client sending [Hello]")
            writer.println("Hello")
            logger.d("Client receiving [${reader.readLine()}]")
        }
    }

    // Echoes one line from a single client with " back" appended
    fun server() {
        // Blocks in accept until one client connects, then closes the client and listening sockets
        // after the reply.
        ServerSocket(9999).use { server ->
            server.accept().use { socket ->
                val writer = PrintWriter(socket.getOutputStream(), true)
                val reader = BufferedReader(InputStreamReader(socket.getInputStream()))

                // If the client closes without sending a line, readLine returns null and the reply
                // is "null back".
                writer.println("${reader.readLine()} back")
            }
        }
    }
}
