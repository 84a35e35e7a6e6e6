/*
 * Keeps a persistent user id: at construction it reads the id stored in SharedPreferences under a
 * fixed key, or stores a random UUID if none exists. resetUserId swaps both the stored and the
 * in-memory id for a new UUID.
 */
package app.auth

import android.content.SharedPreferences
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class UserIdProvider @Inject constructor(
    open val sharedPreferences: SharedPreferences
) {
    companion object {
        private const val USER_ID_KEY = "Didomi_User_Id"
    }

    open var userId: String = loadUserId()

    open val userIdType: String = "uuid"

    // Reads the stored id, creating and storing a new one when none exists
    private fun loadUserId(): String {
        return sharedPreferences.getString(
            USER_ID_KEY,
            null
        ) ?: resetUserIdInStorage()
    }

    private fun resetUserIdInStorage(): String {
        val newUserId = UUID.randomUUID().toString()
        // apply() persists asynchronously, so the new id is returned before the write reaches
        // disk.
        sharedPreferences.edit().putString(
            USER_ID_KEY,
            newUserId
        ).apply()
        return newUserId
    }

    open fun resetUserId(): String {
        return resetUserIdInStorage().also {
            userId = it
        }
    }

}
