/*
 * Groups the other player's TCP connection, name and ships table, each nullable and mutable.
 */
package com.norsarix.sea_battle.models.multiplayer

import com.norsarix.sea_battle.models.ShipsTable

class Opponent (
    var connection: TcpServer.Connection? = null,
    var name: String? = null,
    var table: ShipsTable? = null,
) {
}
