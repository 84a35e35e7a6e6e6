/*
 * Opens the example activity after starting the SDK and checks the consent notice it shows: its
 * text and the effect of its buttons. noticeOf expects exactly one dialog fragment, so a test
 * fails if none or several are showing.
 */
package io.didomi.sdk

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import io.didomi.example.ExampleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoticeTest {

    private fun noticeOf(activity: FragmentActivity): DialogFragment =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()

    @Test
    fun `the popup notice shows the configured text and Agree stores consent for all`() {
        val didomi = SdkTestSupport.start()
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // Polls, idling the main looper each time, until the activity has added the notice
        // fragment.
        SdkTestSupport.waitFor { activity.supportFragmentManager.fragments.isNotEmpty() }

        assertTrue(didomi.isNoticeVisible)
        val notice = noticeOf(activity).requireView()
        assertTrue(notice.findViewById<TextView>(R.id.text_view_content).text.contains("We use cookies to run this example app."))

        notice.findViewById<Button>(R.id.button_agree).performClick()
        // An empty fragment list means the click dismissed the notice.
        SdkTestSupport.waitFor { activity.supportFragmentManager.fragments.isEmpty() }

        assertFalse(didomi.isNoticeVisible)
        assertEquals(setOf("1", "2", "3"), didomi.userStatus.vendors.global.enabled)
    }

    @Test
    fun `a configuration with the bottom position shows the bottom sheet, where Disagree refuses all`() {
        // The bottom-position configuration makes the notice a bottom sheet instead of the popup.
        // noticeOf still finds it because it is a DialogFragment.
        val didomi = SdkTestSupport.start(SdkTestSupport.parameters.copy(localConfigurationPath = "didomi_config_bottom.json"))
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        SdkTestSupport.waitFor { activity.supportFragmentManager.fragments.isNotEmpty() }

        val notice = noticeOf(activity)
        assertTrue(notice is app.consent.dialogs.ConsentNoticeBottomSheet)
        notice.requireView().findViewById<Button>(R.id.button_disagree).performClick()
        SdkTestSupport.waitFor { activity.supportFragmentManager.fragments.isEmpty() }

        // Disagreeing puts all three vendors in the disabled set and leaves no purpose enabled.
        assertEquals(setOf("1", "2", "3"), didomi.userStatus.vendors.global.disabled)
        assertTrue(didomi.userStatus.purposes.global.enabled.isEmpty())
    }
}
