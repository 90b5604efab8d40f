/*
 * Reads and writes key-value pairs in one private SharedPreferences file named after the app's
 * package name. Each write, remove and clear opens that file again and commits with apply(), and
 * the sharedPreference getter gives the same file for reads.
 */
package com.evmetor.utils

import android.content.Context
import android.content.SharedPreferences

class LocalDataManager(private val context: Context) {

    fun setSharedPreferenceAsString(key: String, value: String) {
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(key, value)
        // apply() updates the in-memory values at once, so a read right after sees the new value,
        // while the disk write may finish later.
        editor.apply()
    }

    fun setSharedPreferenceAsInt(key: String, value: Int) {
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun setSharedPreferenceAsBoolean(key: String, value: Boolean) {
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    val sharedPreference: SharedPreferences get() =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    fun clearSharedPreference() {
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // Drops every key in the file, including ones written elsewhere in the app.
        editor.clear()
        editor.apply()
    }

    fun removeSharedPreference(key: String) {
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.remove(key)
        editor.apply()
    }
}
