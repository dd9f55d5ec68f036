/*
 * Wraps one private SharedPreferences file with typed get and put pairs for strings, booleans,
 * ints and longs, plus key removal. Subclasses build typed properties on top of these calls. Every
 * write uses commit = true, so the caller blocks until the change is written.
 */
package com.norsarix.sea_battle.data.local

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

open class BaseLocalStorage(context: Context) {

    companion object {

        private const val PREF_NAME_DATA = "local_data"

    }

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREF_NAME_DATA, Context.MODE_PRIVATE)

    /**
     * Returns def when the key is absent. Reading a key that was stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    fun get(key: String, def: String?): String? {
        return sharedPreferences.getString(key, def)
    }

    /**
     * A null value removes the key, as SharedPreferences.Editor.putString does with null.
     */
    fun put(key: String, value: String?) {
        sharedPreferences.edit(commit = true) {
            putString(key, value)
        }
    }

    fun get(key: String, def: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, def)
    }

    fun put(key: String, value: Boolean) {
        sharedPreferences.edit(commit = true) {
            putBoolean(key, value)
        }
    }

    fun get(key: String, def: Int): Int {
        return sharedPreferences.getInt(key, def)
    }

    fun put(key: String, value: Int) {
        sharedPreferences.edit(commit = true) {
            putInt(key, value)
        }
    }

    fun get(key: String, def: Long): Long {
        return sharedPreferences.getLong(key, def)
    }

    fun put(key: String, value: Long) {
        sharedPreferences.edit(commit = true) {
            putLong(key, value)
        }
    }

    /**
     * The remove inside the block is the editor's remove, not this method, so there is no
     * recursion.
     */
    fun remove(key: String) {
        sharedPreferences.edit(commit = true) {
            remove(key)
        }
    }

}
