/*
 * Marks an API event invalid when its user id is not 36 characters or is all zeros, its rate is
 * outside (0, 1], the id's last hex byte divided by 255 exceeds the rate, or any check throws.
 */
package api.validation

import api.contract.ApiEvent
import io.didomi.sdk.Log

fun ApiEvent.isInvalid(): Boolean {
    val id = this.user.id
    try {
        if (id.length != 36) return true
        if (id == "00000000-0000-0000-0000-000000000000") return true
        if (rate <= 0.0 || rate > 1.0) return true
        val value = id.substring(id.length - 2).parseHexByte()
        // For example, suffix "80" gives 128/255 ≈ 0.50, so a rate of 0.4 rejects the event and a
        // rate of 0.6 keeps it.
        if (value / 0xFF.toDouble() > rate) return true
    } catch (e: Exception) {
        Log.e("Error while checking user UUID in API event", e)
        return true
    }
    return false
}

private fun String.parseHexByte(): Int = toInt(16)
