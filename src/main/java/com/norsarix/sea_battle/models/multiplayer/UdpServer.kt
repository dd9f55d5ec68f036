/*
 * Runs one UDP socket on a port that both receives and sends text. startServer opens the socket
 * and starts a receive loop that passes each datagram to the listener as a string. send writes
 * through that same socket, and stopServer ends the loop by clearing the flag and closing the
 * socket. Set the listener before startServer so that the start callback is not missed.
 */
package com.norsarix.sea_battle.models.multiplayer

import com.norsarix.sea_battle.utils.Logger
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UdpServer() {

    companion object {
        /**
         * Size of the single receive buffer; any datagram longer than this is cut to this many
         * bytes.
         */
        private const val MAX_UDP_DATAGRAM_LEN = 1024
    }

    /**
     * Null before start and after stopServer.
     */
    private var serverSocket: DatagramSocket? = null
    /**
     * Cleared by stopServer so that the loop stops after its current receive.
     */
    private var isAcceptClients = true
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun startServer(port: Int): Boolean {
        val buffer = ByteArray(MAX_UDP_DATAGRAM_LEN)
        val packet = DatagramPacket(buffer, MAX_UDP_DATAGRAM_LEN)
        try {
            // If the port is in use this throws, the failure goes to onError, and isStarted later
            // reports false.
            serverSocket = DatagramSocket(port)
            // Lets send target a broadcast address.
            serverSocket?.broadcast = true
            isAcceptClients = true
            listener?.onServerStarted()
        } catch (e: Exception) {
            listener?.onError(e)
        }
        // Receives datagrams until the server is stopped, and none without a socket
        GlobalScope.launch(Dispatchers.IO) {
            while (serverSocket != null && isAcceptClients) {
                try {
                    serverSocket?.receive(packet)
                    // Only the first packet.length bytes of the shared buffer are decoded, as
                    // UTF-8. The callbacks here run on an IO thread.
                    val data = String(buffer, 0, packet.length)
                    listener?.onDataReceived(packet.address.hostAddress ?: "", packet.port, data)
                } catch (e: Exception) {
                    // When stopServer closes the socket, the blocked receive throws, and that
                    // exception is reported here before the loop exits.
                    listener?.onError(e)
                }
            }
            Logger().d("Server: stop receive udp data")
        }
        return isStarted()
    }

    /**
     * Replies go out from the listening port. The call returns at once, and the outcome arrives
     * through onDataSent or onError.
     */
    fun send(ip: String, port: Int, data: String) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val buffer = data.toByteArray()
                val packet = DatagramPacket(buffer, buffer.size, InetAddress.getByName(ip), port)
                serverSocket?.send(packet)
                listener?.onDataSent(ip, port, data)
            } catch (e: Exception) {
                listener?.onError(e)
            }
        }
    }

    fun isStarted(): Boolean =
        serverSocket?.isBound ?: false

    fun stopServer() {
        try {
            isAcceptClients = false
            serverSocket?.close()
            serverSocket = null
            listener?.onServerStopped()
        } catch (e: Exception) {
            listener?.onError(e)
        }
    }

    interface Listener {
        fun onServerStarted()
        fun onDataSent(ip: String, port: Int, data: String)

        @Throws(SocketException::class)
        fun onDataReceived(ip: String, port: Int, data: String)
        fun onServerStopped()
        fun onError(error: Throwable)
    }
}
