package io.didomi.sdk

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.DidomiServerStandIn
import java.io.File

/** Starts the SDK as an app does, from a fresh singleton, and waits for it on the main looper. */
object SdkTestSupport {

    /** The example app's API key (36 characters) and its assets' configuration, remote config off. */
    val parameters = DidomiInitializeParameters(
        apiKey = "9bf8a7e4-db9a-4ff2-a45c-ab7d2b6eadba",
        disableDidomiRemoteConfig = true
    )

    /** The stand-in for the SDK's servers, serving the example app's files, with the country FR. */
    val server: DidomiServerStandIn by lazy {
        // the files of the example app and of the tests, as the app's assets hold them
        val files = kotlin.io.path.createTempDirectory("didomi-cdn").toFile()
        // The test assets are copied second, so they overwrite example files of the same name.
        listOf(File("example/src/main/assets"), File("src/test/assets")).forEach { it.copyRecursively(files, overwrite = true) }
        DidomiServerStandIn(0, files, "FR").also {
            // Set inside the lazy block, so the URLs are in place before anything reads them
            // through the server.
            System.setProperty("didomi.apiUrl", it.url)
            System.setProperty("didomi.cdnUrl", it.url)
            System.setProperty("didomi.countryUrl", it.url + "country")
        }
    }

    fun freshDidomi(): Didomi {
        // Touches the server so the URL properties are set before the SDK exists.
        server
        // Clears the private singleton so every test starts uninitialized.
        Didomi::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        return Didomi.getInstance()
    }

    fun start(params: DidomiInitializeParameters = parameters): Didomi {
        val didomi = freshDidomi()
        didomi.initialize(RuntimeEnvironment.getApplication(), params)
        // Stops on error too, so a bad configuration does not wait out the whole timeout.
        waitFor { didomi.isReady || didomi.isError() }
        // onReady waits for the end of the ready step (sync, language, ReadyEvent), which holds its lock
        if (didomi.isReady) didomi.onReady { }
        return didomi
    }

    private fun Didomi.isError(): Boolean =
        Didomi::class.java.getDeclaredField("error").apply { isAccessible = true }.getBoolean(this)

    fun waitFor(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out\n" + Thread.getAllStackTraces().entries.joinToString("\n\n") { (t, st) -> t.name + "\n" + st.take(25).joinToString("\n") } }
            // Runs what was posted to the main looper, where the SDK callbacks arrive.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One more pass runs callbacks posted just as the condition came true.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
