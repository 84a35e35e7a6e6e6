/*
 * Checks that validateApiKey accepts only a key of 36 characters once the surrounding spaces are
 * trimmed.
 */
package apikey

import io.didomi.sdk.DidomiInitializeParameters
import org.junit.Assert.assertThrows
import org.junit.Test

class ApiKeyValidatorTest {

    @Test
    fun `a 36-character key passes once trimmed, another length throws`() {
        val key = "0123456789abcdef0123456789abcdef0123"
        DidomiInitializeParameters(key).validateApiKey()
        DidomiInitializeParameters("  $key ").validateApiKey()
        // Dropping one character gives 35 characters and appending "-x" gives 38; both throw.
        assertThrows(Exception::class.java) { DidomiInitializeParameters(key.drop(1)).validateApiKey() }
        assertThrows(Exception::class.java) { DidomiInitializeParameters("$key-x").validateApiKey() }
    }
}
