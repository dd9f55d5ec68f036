/*
 * Holds one shared constant, EXIT_DELAY, with value 2000.
 */
package com.norsarix.sea_battle

object Constants {
    const val EXIT_DELAY = 2000
}
