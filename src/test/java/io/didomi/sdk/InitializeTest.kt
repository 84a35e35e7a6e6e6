/*
 * Checks the SDK's start-up. Readiness and errors must reach both event listeners and the onReady
 * or onError callbacks, a wrong API key must be rejected, and the remote-file cache must wait for
 * the network. The first three tests use a fresh singleton. The last builds a RemoteFileCache
 * directly, with a connectivity receiver whose availability the test switches.
 */
package io.didomi.sdk

import android.app.Application
import org.robolectric.RuntimeEnvironment
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.ReadyEvent
import io.didomi.sdk.remote.HttpRequestClient
import io.didomi.sdk.remote.RemoteFile
import io.didomi.sdk.remote.RemoteFileCache
import listeners.ConnectivityReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitializeTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun `initialize with a local configuration fires ReadyEvent to listeners and onReady`() {
        val didomi = SdkTestSupport.freshDidomi()
        val events = mutableListOf<String>()
        didomi.addEventListener(object : EventListener() {
            override fun ready(readyEvent: ReadyEvent) { events += "listener" }
        })
        didomi.initialize(app, SdkTestSupport.parameters)
        // onReady is registered after initialize, yet both notifications are awaited, so a late
        // callback still runs. The set comparison ignores their order.
        didomi.onReady { events += "onReady" }
        SdkTestSupport.waitFor { events.size == 2 }

        assertTrue(didomi.isReady)
        assertEquals(setOf("listener", "onReady"), events.toSet())
        assertEquals(3, didomi.requiredVendors.size)
    }

    @Test
    fun `an API key of the wrong length throws`() {
        assertThrows(Exception::class.java) {
            SdkTestSupport.freshDidomi().initialize(app, DidomiInitializeParameters("too-short"))
        }
    }

    @Test
    fun `a missing local configuration fires ErrorEvent and onError`() {
        val didomi = SdkTestSupport.freshDidomi()
        val events = mutableListOf<String>()
        didomi.addEventListener(object : EventListener() {
            override fun error(errorEvent: ErrorEvent) { events += "listener" }
        })
        didomi.initialize(app, SdkTestSupport.parameters.copy(localConfigurationPath = "missing_config.json"))
        didomi.onError { events += "onError" }
        SdkTestSupport.waitFor { events.size == 2 }

        // With the configuration file missing, the SDK stays not ready, and the error reaches both
        // the listener and onError.
        assertFalse(didomi.isReady)
        assertEquals(setOf("listener", "onError"), events.toSet())
    }

    @Test
    fun `remote files waiting offline are all fetched once the connection is back`() {
        var online = false
        val connectivity = object : ConnectivityReceiver(app) {
            // Availability is read from the local variable on every access, so setting online
            // later takes effect without any broadcast.
            override val isNetworkAvailable: Boolean get() = online
        }
        val cache = RemoteFileCache(app, connectivity, HttpRequestClient(SdkConfig(app, SdkTestSupport.parameters)))
        val results = java.util.concurrent.ConcurrentHashMap<String, String>()
        val waiters = listOf("didomi_config.json", "v2/vendor-list.json").map { name ->
            val file = RemoteFile(SdkTestSupport.server.url + name, true, "remote_${name.replace('/', '_')}", 0, null, isBlockUntilUpdated = true)
            // These are daemon threads, so a waiter still blocked at the end cannot keep the JVM
            // alive. Only non-null content is recorded.
            Thread { cache.getContent(file, 0)?.let { results[name] = it } }.apply { isDaemon = true; start() }
        }
        // Both threads must be parked inside getContent before going online, or the test could
        // pass without either of them ever waiting.
        SdkTestSupport.waitFor { waiters.all { it.state == Thread.State.WAITING } }

        online = true
        // send wakes the waiting requests now that the receiver reports the network. Each join is
        // bounded at 10 seconds, and a missing key then fails the assert.
        cache.send()
        waiters.forEach { it.join(10_000) }

        assertEquals(setOf("didomi_config.json", "v2/vendor-list.json"), results.keys)
    }
}
