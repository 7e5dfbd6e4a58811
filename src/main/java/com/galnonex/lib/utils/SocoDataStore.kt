package com.galnonex.lib.utils

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * The SocoDataStore object provides methods to read and write values kept in a Jetpack DataStore of preferences.
 * It uses Kotlin coroutines to perform operations on a background thread.
 */
object SocoDataStore {
    // Preferences DataStore of the application, provided by the Context extension in SocoKotlinUtil
    private val dataStore: DataStore<Preferences> =
        AppInfo.application.dataStore

    val gson by lazy { Gson() }

    // Runs the writes of put and remove; it lives as long as the process.
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * Retrieves a preference from the DataStore.
     * @param key The key of the preference to retrieve.
     * @param defaultValue The default value to use if the preference is not found.
     * @return The retrieved preference value.
     */
    suspend fun <T> get(key: Preferences.Key<T>, defaultValue: T): T =
        withContext(Dispatchers.IO) {
            // first() reads one snapshot of the stored preferences and stops collecting. A missing
            // key yields defaultValue, which is not written back.
            dataStore.data
                .map { preferences ->
                    preferences[key] ?: defaultValue
                }.first().also {
                    SocoLogger.d(
                        key.toString(),
                        it.toString()
                    )
                }
        }

    /**
     * Puts a preference into the DataStore without suspending the caller.
     * @param preferenceKey The key of the preference to put.
     * @param value The value of the preference to put.
     */
    fun <T> put(
        preferenceKey: Preferences.Key<T>,
        value: T
    ) {
        // put is not a suspend function, so it can return before the edit is done. A get issued
        // right after may still see the old value. Use suspendPut when order matters.
        scope.launchWithIO {
            dataStore.edit { preferences ->
                preferences[preferenceKey] = value
            }
            SocoLogger.d(preferenceKey.name, value.toString())
        }
    }

    /**
     * Removes a preference from the DataStore without suspending the caller.
     * @param preferenceKey The key of the preference to remove.
     */
    fun <T> remove(
        preferenceKey: Preferences.Key<T>
    ) {
        scope.launchWithIO {
            // Holds the removed value outside the edit block so it can be logged. It stays null
            // when the key was absent, so the log then shows "null".
            var value: T? = null
            dataStore.edit { preferences ->
                value = preferences.remove(preferenceKey)
            }
            SocoLogger.d(preferenceKey.name, value.toString())
        }
    }

    /**
     * Suspends the coroutine and puts a preference into the DataStore.
     * @param preferenceKey The key of the preference to put.
     * @param value The value of the preference to put.
     */
    suspend fun <T> suspendPut(
        preferenceKey: Preferences.Key<T>,
        value: T
    ) {
        // Suspends until edit has written the value, so a later get sees it.
        dataStore.edit { preferences ->
            preferences[preferenceKey] = value
        }
        SocoLogger.d(preferenceKey.name, value.toString())
    }

}
