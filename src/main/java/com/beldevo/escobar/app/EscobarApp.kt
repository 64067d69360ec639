/*
 * Application subclass that saves itself and opens the private "loginPrefs" SharedPreferences in
 * onCreate. Its companion then offers static helpers to read, write, remove and clear string and
 * boolean entries. Every helper uses the lateinit fields, so they work only after onCreate has
 * run; an earlier call throws UninitializedPropertyAccessException. Writes use apply, so reads see
 * the new value at once while the disk write happens in the background.
 */
package com.beldevo.escobar.app

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

class EscobarApp : Application() {

    companion object {
        private lateinit var instance: EscobarApp

        private lateinit var preferences: SharedPreferences
        private lateinit var loginPrefsEditor: SharedPreferences.Editor

        val appContext: Context
            get() = EscobarApp.instance.applicationContext

        /**
         * A null key or value throws NullPointerException before anything is written.
         */
        fun putSharedString(key: String?, value: String?) {
            checkForNullKey(key)
            checkForNullValue(value)
            preferences.edit().putString(key, value).apply()
        }

        /**
         * A missing key reads as an empty string rather than null.
         */
        fun getSharedString(key: String?) = preferences.getString(key, "")

        fun checkForNullKey(key: String?) {
            if (key == null) {
                throw NullPointerException()
            }
        }

        fun checkForNullValue(value: String?) {
            if (value == null) {
                throw NullPointerException()
            }
        }

        fun putSharedBoolean(key: String?, value: Boolean) {
            checkForNullKey(key)
            preferences.edit().putBoolean(key, value).apply()
        }

        /**
         * A missing key reads as false.
         */
        fun getSharedBoolean(key: String?): Boolean {
            return preferences.getBoolean(key, false)
        }

        /**
         * Removes every stored entry, not only the login ones.
         */
        fun clearSharedPreferences() {
            preferences.edit().clear().apply()
        }

        fun removeSharedString(key: String?) {
            preferences.edit().remove(key).apply()
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        preferences = instance.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE)
        loginPrefsEditor = preferences.edit()
    }

}
