/*
 * Boots the example app under Robolectric, where ExampleApplication initializes the SDK, then
 * pumps the main looper until the SDK is ready or 20 seconds pass. Only a ready SDK leads on to
 * building ExampleActivity and printing notice visibility and user status; otherwise the test
 * prints a message and returns without failing.
 */
package io.didomi.example

import android.os.Looper
import io.didomi.sdk.Didomi
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Runs the example app under Robolectric, the Android host here, and prints what came back:
 * `mvn -B test -Dtest=ExampleRun`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApplication::class)
class ExampleRun {

    @Test
    fun run() {
        val didomi = Didomi.getInstance()
        // This is a wall-clock deadline; with a 10 ms sleep on each pass, the loop makes at most
        // about 2,000 passes.
        val end = System.currentTimeMillis() + 20_000
        while (!didomi.isReady && System.currentTimeMillis() < end) {
            // Robolectric runs main-looper tasks only when the queue is drained, so SDK work
            // posted to the main thread moves forward only here.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        println("Didomi example: " + if (didomi.isReady) "ready" else "not ready (see the error above)")
        if (!didomi.isReady) return

        // setup() takes the activity through create, start and resume, so its onCreate calls
        // setupUI before the next line.
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        // Drains what setupUI posted, so the notice state is settled before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        println("Didomi example: notice shown = ${didomi.isNoticeVisible}")
        println("Didomi example: user status = ${didomi.userStatus}")
    }
}
