@file:JvmName("ApiKeyValidator")

package apikey

import io.didomi.sdk.DidomiInitializeParameters

/**
 * Checks that the Didomi API key has the expected length once trimmed, throwing otherwise.
 */
@Throws(Exception::class)
fun DidomiInitializeParameters.validateApiKey() {
    val expectedApiKeyLength = 36
    // Length is checked after trimming, so a 36-character key with surrounding spaces still
    // passes.
    if (apiKey.trim().length != expectedApiKeyLength) {
        throw Exception("Invalid Didomi API key")
    }
}
