/*
 * Tests consent syncing and event sending against the test server that SdkTestSupport exposes.
 * startWithSyncEvents starts the SDK with syncParameters and records, in firing order, "done:"
 * plus the organization user id for each SyncDoneEvent and "error" for each SyncErrorEvent. The
 * tests poll that shared list with waitFor before asserting. The first test needs server consents
 * seeded before setUser, and the second needs the API URL changed before the SDK starts.
 */
package io.didomi.sdk

import com.google.gson.JsonParser
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.SyncDoneEvent
import io.didomi.sdk.events.SyncErrorEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerTest {

    /**
     * Same parameters as the other tests, except for the local configuration file that is read.
     */
    private val syncParameters = SdkTestSupport.parameters.copy(localConfigurationPath = "didomi_config_sync.json")

    private fun startWithSyncEvents(events: MutableList<String>): Didomi {
        val didomi = SdkTestSupport.start(syncParameters)
        didomi.addEventListener(object : EventListener() {
            // The list gets one entry per event in firing order, so tests can compare it exactly
            // or wait on its size.
            override fun syncDone(event: SyncDoneEvent) { events += "done:" + event.organizationUserId }
            override fun syncError(event: SyncErrorEvent) { events += "error" }
        })
        return didomi
    }

    @Test
    fun `a user known to the server gets its consents, an unknown user keeps the local ones`() {
        SdkTestSupport.server.putConsents("known-user", JsonParser.parseString(
            """{"purposes":{"enabled":["cookies"],"disabled":[]},"vendors":{"enabled":["1"],"disabled":["3"]}}"""
        ).asJsonObject)
        val events = mutableListOf<String>()
        val didomi = startWithSyncEvents(events)

        didomi.setUser("known-user")
        // Consents are checked only after the first sync event arrives, because the sync result is
        // not there when setUser returns.
        SdkTestSupport.waitFor { events.isNotEmpty() }
        assertEquals(listOf("done:known-user"), events)
        assertEquals(true, didomi.getUserConsentStatusForVendor("1"))
        assertEquals(false, didomi.getUserConsentStatusForVendor("3"))

        // a new consent (no sync yet), then an unknown user
        didomi.reset()
        // The refusal is made locally before new-user is set, and the server has nothing for
        // new-user. The checks below expect that local choice to survive the sync (vendor 1 reads
        // false) and to be stored on the server (cookies among the disabled purposes).
        didomi.setUserDisagreeToAll()
        didomi.setUser("new-user")
        // A size of 2 means the second sync is done; the first entry came from known-user.
        SdkTestSupport.waitFor { events.size == 2 }
        assertEquals("done:new-user", events[1])
        assertEquals(false, didomi.getUserConsentStatusForVendor("1"))
        val stored = SdkTestSupport.server.getConsents("new-user").getAsJsonObject("purposes").getAsJsonArray("disabled")
        assertTrue(stored.map { it.asString }.contains("cookies"))
    }

    @Test
    fun `a sync that gets no valid answer fires SyncErrorEvent`() {
        val events = mutableListOf<String>()
        SdkTestSupport.server
        // Port 9 on the loopback address is the discard port, so no valid HTTP answer is expected
        // there.
        System.setProperty("didomi.apiUrl", "http://127.0.0.1:9/")
        // The finally block restores the URL even if start throws, so later tests reach the test
        // server again. Because setUser below must still fail, the test relies on the URL already
        // being taken during start.
        val didomi = try { startWithSyncEvents(events) } finally { System.setProperty("didomi.apiUrl", SdkTestSupport.server.url) }
        didomi.setUser("someone")
        SdkTestSupport.waitFor { events.isNotEmpty() }

        // Compared as a set, so several failed attempts may each add "error", but no done entry
        // may appear.
        assertEquals(setOf("error"), events.toSet())
        // null means no consent status at all for vendor 1, because nothing was applied from the
        // failed sync.
        assertNull(didomi.getUserConsentStatusForVendor("1"))
    }

    @Test
    fun `agreeing to all sends a consent-given event with the enabled purposes`() {
        val didomi = SdkTestSupport.start()
        // Counting events before the action keeps the wait from being satisfied by events sent
        // during start.
        val before = SdkTestSupport.server.events.size
        didomi.setUserAgreeToAll()
        SdkTestSupport.waitFor { SdkTestSupport.server.events.size > before }

        // last with a type filter picks the newest consent.given event, even if other event types
        // were sent after it.
        val event = SdkTestSupport.server.events.last { it.get("type").asString == "consent.given" }
        val enabled = event.getAsJsonObject("parameters").getAsJsonObject("purposes").getAsJsonArray("enabled").map { it.asString }
        assertEquals(didomi.userStatus.purposes.consent.enabled, enabled.toSet())
    }
}
