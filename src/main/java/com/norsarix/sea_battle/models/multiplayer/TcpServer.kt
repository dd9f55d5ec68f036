/*
 * Runs line-based TCP messaging, either hosting or joining, and reports events to one Listener.
 * startServer binds a ServerSocket and launches an IO coroutine that accepts clients; each
 * accepted or joined socket is wrapped in a Connection and handed to startListenData, which reads
 * lines on its own coroutine until end of stream or error. send writes on yet another coroutine,
 * and disconnect reports onDisconnected once before closing. Most Listener callbacks therefore
 * fire on Dispatchers.IO threads, not the caller's.
 */
package com.norsarix.sea_battle.models.multiplayer

import com.norsarix.sea_battle.utils.Logger
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TcpServer {
    private var serverSocket: ServerSocket? = null
    internal var listener: Listener? = null
    /**
     * Checked only before each accept, so clearing it leaves the loop waiting in a pending accept
     * until a client arrives or the socket closes.
     */
    private var isAcceptClients = true

    inner class Connection  {
        /**
         * Volatile because close can run on one coroutine while a reader loop checks isConnected
         * on another.
         */
        @Volatile
        private var socket: Socket? = null
        private var output: PrintWriter? = null
        private var input: BufferedReader? = null

        /**
         * With a null socket the streams stay null: send and read return null and isConnected is
         * false.
         */
        constructor(socket: Socket? = null) {
            if (socket != null) {
                this.socket = socket
                init(socket)
            }
        }

        /**
         * Connects synchronously, so it blocks and throws on an unreachable host; joinServer calls
         * it from an IO coroutine.
         */
        constructor(ip: String, port: Int) {
            socket = Socket(ip, port)

            init(socket!!)
        }

        private fun init(socket: Socket) {
            // Создаем потоки обмена данными
            output = PrintWriter(socket.getOutputStream(), true)
            input = BufferedReader(InputStreamReader(socket.getInputStream()))
        }

        /**
         * Autoflush sends each line at once; the peer splits messages at newlines, so data must
         * hold no line break. PrintWriter keeps write errors to itself: checkError brings them out.
         */
        fun send(data: String): Unit? {
            // Yields null without sending when output is null, as after close.
            return output?.run {
                println(data)
                if (checkError()) throw IOException("Send failed")
            }
        }

        fun read(): String? {
            // Blocks until a full line arrives; null means the peer ended the stream.
            return input?.readLine()
        }

        /**
         * These fall back to an empty string and -1 once socket is null, as after close.
         */
        val ip: String
            get() = socket?.inetAddress?.hostAddress ?: ""
        val port: Int
            get() = socket?.port ?: -1
        val localPort: Int
            get() = socket?.localPort ?: -1

        fun isConnected(): Boolean {
            // Socket.isConnected stays true after a close, so only the nulled field marks a closed
            // connection.
            return socket != null && socket!!.isConnected
        }

        /**
         * The socket is dropped before it is closed, so a read that the close breaks finds the
         * connection closed already.
         */
        fun close() {
            val socket = socket
            this.socket = null
            socket?.close()
            output?.close()
            output?.flush()
            input?.close()
            input = null
            output = null
        }
    }

    //region Server
    fun startServer(port: Int): Boolean {
        try {
            // If binding throws, onError fires and the return value reports failure.
            serverSocket = ServerSocket(port)
            isAcceptClients = true

            listener?.onServerStarted()
        } catch (e: Exception) {
            listener?.onError(e)
        }

        // Ожидаем подключение клиента и запускаем обмен данными в отдельном потоке
        GlobalScope.launch(Dispatchers.IO) {
            Logger().d("Server: start accept tcp clients")

            // After stopServer closes the socket, the pending accept throws and reaches onError
            // before this check ends the loop.
            while (serverSocket != null && isAcceptClients) {
                try {
                    val clientSocket = serverSocket?.accept()
                    if (clientSocket != null) {
                        val connection = Connection(clientSocket)

                        listener?.onClientConnected(connection)

                        // Each client gets its own reader coroutine, so the loop goes straight
                        // back to accept.
                        startListenData(connection)
                    }
                } catch (e: Exception) {
                    listener?.onError(e)
                }
            }

            Logger().d("Server: stop accept tcp clients")
        }

        // The launch returns at once, so this reflects only whether the bind above succeeded.
        return isServerStarted()
    }

    private fun startListenData(connection: Connection) {
        // Читаем данные в отдельном потоке
        GlobalScope.launch(Dispatchers.IO) {
            Logger().d("Server: start read tcp data")

            while (connection.isConnected()) {
                try {
                    val inputLine = connection.read()
                    if (inputLine != null) {
                        listener?.onDataReceived(connection, inputLine)
                    } else break

                } catch (e: Exception) {
                    // An error after this side closed the connection is expected and not reported.
                    if (connection.isConnected()) listener?.onError(e)
                    break
                }
            }

            // Reached on end of stream or a read error, so onDisconnected fires either way, unless
            // this side has closed the connection itself.
            disconnect(connection)

            Logger().d("Server: stop read tcp data")
        }
    }

    /**
     * Each call launches its own coroutine, so two quick sends on one connection have no
     * guaranteed order.
     */
    fun send(connection: Connection, data: String) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                connection.send(data)
                listener?.onDataSent(connection, data)
            } catch (e: Exception) {
                listener?.onError(e)
                disconnect(connection)
            }
        }
    }

    internal fun disconnect(connection: Connection){
        // A connection closed already is not reported again.
        if (!connection.isConnected()) return
        // The listener is told before close, so it can still read the connection's ip and port.
        listener?.onDisconnected(connection)
        connection.close()
    }

    fun joinServer(ip: String, port: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val connection = Connection(ip, port)

                // The reader starts only after this callback returns; lines arriving meanwhile
                // wait in the socket buffer.
                listener?.onJoinedServer(connection)

                startListenData(connection)
            } catch (e: Exception) {
                listener?.onError(e)
            }
        }
    }

    private fun isServerStarted(): Boolean {
        // isBound stays true after close, so this is false only when binding failed or no
        // ServerSocket is held.
        return serverSocket?.isBound ?: false
    }

    fun setAcceptClients(accept: Boolean) {
        isAcceptClients = accept
    }

    fun stopServer() {
        try {
            isAcceptClients = false
            // Closing makes the pending accept throw, ending the accept loop; connections already
            // accepted stay open.
            serverSocket?.close()
            serverSocket = null

            listener?.onServerStopped()
        } catch (e: Exception) {
            listener?.onError(e)
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Callbacks arrive on whichever thread raised the event, mostly IO coroutines, so UI work
     * needs its own thread switch.
     */
    interface Listener {
        fun onServerStarted()
        fun onServerStopped()
        fun onJoinedServer(connection: Connection)
        fun onClientConnected(connection: Connection)
        fun onDataReceived(connection: Connection, data: String)
        fun onDataSent(connection: Connection, data: String)
        fun onDisconnected(connection: Connection)

        fun onError(error: Throwable)
    }
    //endregion
}
