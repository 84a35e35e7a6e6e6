/*
 * Checks which page-view events isInvalid marks by changing only the user id and the rate of an
 * otherwise fixed event. The same id is placed in both the user and its token.
 */
package api.validation

import io.didomi.sdk.apiEvents.PageViewApiEvent
import io.didomi.sdk.apiEvents.Source
import io.didomi.sdk.apiEvents.Token
import io.didomi.sdk.apiEvents.User
import io.didomi.sdk.models.ConsentStatus
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ApiEventValidatorTest {

    private val none = ConsentStatus(emptySet(), emptySet())

    private fun event(userId: String, rate: Float) = PageViewApiEvent(
        rate = rate,
        user = User(
            userId, "uuid", null, "agent",
            Token(userId, "uuid", null, null, "didomi", none, none, none, none),
            null, null, null, null, null, null, null, null, null, null
        ),
        source = Source("sdk-mobile", "key", "domain", "1", null)
    )

    @Test
    fun `an event is kept when the user id's last byte, over 255, is within the rate`() {
        val endsWith80 = "0123456789abcdef0123456789abcdef0080"
        // The id's last byte is hex 80, which is 128, and 128/255 is about 0.50. At a rate of 0.25
        // the event is invalid, and at 0.6 it is kept.
        assertTrue(event(endsWith80, 0.25f).isInvalid())
        assertFalse(event(endsWith80, 0.6f).isInvalid())
        assertFalse(event("0123456789abcdef0123456789abcdef00ff", 1.0f).isInvalid())
        assertTrue(event("0123456789abcdef0123456789abcdef0000", 0f).isInvalid())
        // The short id here, and the hyphenated id on the next line, are invalid even at a rate of
        // 1.0.
        assertTrue(event("too-short", 1.0f).isInvalid())
        assertTrue(event("00000000-0000-0000-0000-000000000000", 1.0f).isInvalid())
    }
}
