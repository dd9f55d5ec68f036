/*
 * One board cell that Moshi reads and writes under short JSON keys, and that is also
 * Java-serializable. Two helpers split ship cells by their selected flag.
 */
package com.norsarix.sea_battle.models

import com.squareup.moshi.Json
import java.io.Serializable

class ShipsTableCell(
    @Json(name = "p") var position: Int = -1,
    @Json(name = "l") var letter: String? = null,
    @Json(name = "sh") var isShip: Boolean = false,
    @Json(name = "se") var isSelected: Boolean = false,
    @Json(name = "f") var isFoundShip: Boolean = false,
) : Serializable {

    fun isSelectedShip(): Boolean {
        return isShip && isSelected
    }

    fun isNotSelectedShip(): Boolean {
        return isShip && !isSelected
    }
}
