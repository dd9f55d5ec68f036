/*
 * Carries one network message as a Moshi-mapped object whose fields serialize under one-letter
 * JSON keys; every field but action defaults to null.
 */
package com.norsarix.sea_battle.models.multiplayer

import com.squareup.moshi.Json
import com.norsarix.sea_battle.models.ShipsTableCell

class NetData (
    @Json(name = "a")
    val action: String?,
    @Json(name = "n")
    val name: String? = null,
    @Json(name = "p")
    val password: String? = null,
    @Json(name = "u")
    val user: String? = null,
    @Json(name = "t")
    val cells: List<ShipsTableCell>? = null,
    @Json(name = "c")
    val cell: Int? = null
) {
}
