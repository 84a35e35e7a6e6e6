package io.didomi.sdk.config.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SyncConfiguration(
    /** Enable or not the user sync feature **/
    @SerializedName("enabled")
    val enabled: Boolean = false,

    /** Timeout in milliseconds of the sync requests **/
    @SerializedName("timeout")
    val timeout: Int = DEFAULT_TIMEOUT,

    /** Value in seconds of the frequency that the SDK will send sync requests **/
    @SerializedName("frequency")
    val frequency: Int = DEFAULT_FREQUENCY
) {
    companion object {
        /**
         * Sync request timeout, in milliseconds: 3000 ms is 3 seconds.
         */
        const val DEFAULT_TIMEOUT = 3000
        /**
         * Sync frequency, in seconds: 86400 s is 24 hours.
         */
        const val DEFAULT_FREQUENCY = 86400
    }
}
