/*
 * Looks up the device's IPv4 addresses from its network interfaces and checks whether Android
 * reports an active network.
 */
package com.norsarix.sea_battle.utils

import android.content.Context
import android.net.ConnectivityManager
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

class WifiUtils(private val context: Context) {

    fun getIpv4HostAddress(): String? {
        // The return inside the lambda exits the whole method, so the first non-loopback IPv4
        // address found on any interface wins. The method returns null if there is none.
        NetworkInterface.getNetworkInterfaces()?.toList()?.map { networkInterface ->
            networkInterface.inetAddresses?.toList()?.find {
                !it.isLoopbackAddress && it is Inet4Address
            }?.let { return it.hostAddress }
        }
        return null
    }

    @Throws(SocketException::class)
    fun getIpv4HostAddresses(): List<String> {
        val addresses = mutableListOf<String>()
        NetworkInterface.getNetworkInterfaces()?.toList()?.map { networkInterface ->
            networkInterface.inetAddresses?.toList()?.filterIsInstance<Inet4Address>()?.forEach {
                it.hostAddress?.let { address ->
                    addresses.add(address)
                }
            }
        }
        return addresses
    }

    fun isNetworkAvailable(): Boolean {
        val connectivityMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkInfo = connectivityMgr?.activeNetworkInfo
        // True whenever an active network exists, without checking that it is connected or is
        // Wi-Fi.
        return networkInfo != null
    }
}
