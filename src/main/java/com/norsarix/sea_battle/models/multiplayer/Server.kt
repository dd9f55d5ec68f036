/*
 * Describes a server entry by address, port, name and password; same compares exactly those four
 * and ignores timeAdded.
 */
package com.norsarix.sea_battle.models.multiplayer

class Server (
    val ip: String,
    val port: Int,
    val name: String? = null,
    val password: String? = null,
    var timeAdded: Long = 0
) {

    fun same(item: Server): Boolean {
        return item.ip == ip &&
                item.name == name &&
                item.password == password &&
                item.port == port
    }
}
