/*
 * Drives the Connected TV consent screens under Robolectric with the television qualifier.
 * startOnTv sets the UiModeManager mode to television, starts the SDK with androidTvEnabled, and
 * builds a plain AppCompat activity to launch from. Each test then takes the intent that
 * showNotice or showPreferences started, builds that activity itself, and waits for its views. It
 * then acts through clicks, focus or D-pad keys and checks userStatus or the vendors view model.
 * rows lays a list out at a fixed size and maps each row's title to the row, so tests can pick
 * rows by their visible label.
 */
package io.didomi.sdk

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import io.didomi.sdk.switchlibrary.RMSwitch
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.notice.ctv.TVNoticeDialogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class TvTest {

    private fun startOnTv(): Pair<Didomi, AppCompatActivity> {
        val uiModeManager = RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Done before the SDK starts; the first test's DeviceType.ConnectedTv check relies on the
        // SDK seeing a television mode.
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        val didomi = SdkTestSupport.start(SdkTestSupport.parameters.copy(androidTvEnabled = true))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply {
            get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        }.setup().get()
        return didomi to activity
    }

    @Test
    fun `on a TV the notice activity starts and Agree stores consent for all`() {
        val (didomi, app) = startOnTv()
        assertEquals(DeviceType.ConnectedTv, didomi.deviceType)
        didomi.showNotice(app)
        // Robolectric does not launch started activities; it only records their intents. So the
        // test reads the intent and builds the activity from it.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TVNoticeDialogActivity::class.java.name, intent.component!!.className)

        val notice = Robolectric.buildActivity(TVNoticeDialogActivity::class.java, intent).setup().get()
        // Views of the notice may appear only after setup, so the button is polled for before it
        // is clicked.
        SdkTestSupport.waitFor { notice.findViewById<View?>(R.id.button_agree) != null }
        notice.findViewById<Button>(R.id.button_agree).performClick()
        SdkTestSupport.waitFor { didomi.userStatus.vendors.global.enabled.isNotEmpty() }

        assertEquals(setOf("1", "2", "3"), didomi.userStatus.vendors.global.enabled)
    }

    @Test
    fun `on a TV the preferences list the purposes, and one turned off then saved stays disabled`() {
        val (didomi, app) = startOnTv()
        didomi.showPreferences(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TVPreferencesDialogActivity::class.java.name, intent.component!!.className)

        val preferences = Robolectric.buildActivity(TVPreferencesDialogActivity::class.java, intent).setup().get()
        SdkTestSupport.waitFor { preferences.findViewById<RecyclerView?>(R.id.purposes_view) != null }
        val list = preferences.findViewById<RecyclerView>(R.id.purposes_view)
        val rows = rows(list)
        // The laid-out titles are the failure message, so a missing purpose shows what was listed
        // instead.
        assertTrue(rows.keys.toString(), "Store and/or access information on a device" in rows.keys)

        // Clicking only unchecked switches turns every listed purpose on. The single click on
        // Select basic ads then turns that one back off, so the save must keep cookies enabled and
        // select_basic_ads refused.
        rows.values.map { it.findViewById<RMSwitch>(R.id.purpose_item_switch) }.filter { !it.isChecked }.forEach { it.performClick() }
        rows.getValue("Select basic ads").findViewById<RMSwitch>(R.id.purpose_item_switch).performClick()
        preferences.findViewById<Button>(R.id.button_save).performClick()
        // Global enabled purposes are filled only once the save is applied, so the test waits on
        // them before checking consent.
        SdkTestSupport.waitFor { didomi.userStatus.purposes.global.enabled.isNotEmpty() }

        assertTrue("select_basic_ads" in didomi.userStatus.purposes.consent.disabled)
        assertTrue("cookies" in didomi.userStatus.purposes.consent.enabled)
    }

    @Test
    fun `on a TV the bulk switch turned off and saved refuses every purpose`() {
        val (didomi, app) = startOnTv()
        didomi.showPreferences(app)
        val preferences = Robolectric.buildActivity(TVPreferencesDialogActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        SdkTestSupport.waitFor { preferences.findViewById<RecyclerView?>(R.id.purposes_view) != null }
        val bulk = rows(preferences.findViewById(R.id.purposes_view)).getValue("Agree or disagree to all purposes")
            .findViewById<RMSwitch>(R.id.purpose_item_switch)
        // The bulk switch starts off. Two clicks turn it on, then off, so the refusal comes from
        // user clicks rather than from the initial state.
        assertFalse(bulk.isChecked)
        repeat(2) { bulk.performClick() }
        preferences.findViewById<Button>(R.id.button_save).performClick()
        SdkTestSupport.waitFor { didomi.userStatus.purposes.global.disabled.isNotEmpty() }

        assertEquals(emptySet<String>(), didomi.userStatus.purposes.consent.enabled)
    }

    @Test
    fun `on a TV the vendors tab lists the vendors and a vendor's detail opens`() {
        val (didomi, app) = startOnTv()
        didomi.showPreferences(app, "vendors")
        val preferences = Robolectric.buildActivity(TVPreferencesDialogActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The vendors list is looked for only after the partners tab has taken focus.
        preferences.findViewById<View>(R.id.tab_partners).requestFocus()
        SdkTestSupport.waitFor { preferences.findViewById<RecyclerView?>(R.id.vendors_recycler_view) != null }

        val rows = rows(preferences.findViewById(R.id.vendors_recycler_view))
        assertTrue(rows.keys.toString(), rows.keys.any { it.startsWith("Exemplar Ads") })

        // on the focused row of a vendor, the D-pad's right key pressed twice opens its detail
        val row = rows.entries.first { it.key.startsWith("Exemplar Ads") }.value
        row.requestFocus()
        repeat(2) { row.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT)) }
        SdkTestSupport.waitFor { preferences.supportFragmentManager.fragments.any { it is TVVendorDetailFragment } }

        // a click on the legitimate-interest checkbox itself checks it: the user objects
        val detail = preferences.supportFragmentManager.fragments.first { it is TVVendorDetailFragment }.requireView()
        // The detail view is measured and laid out by hand at 1920 by up to 10000 pixels before
        // its checkbox is found and clicked.
        detail.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
        detail.layout(0, 0, 1920, 10000)
        val checkBox = detail.findViewById<CheckBox>(R.id.purpose_item_leg_int_switch)
        assertFalse(checkBox.isChecked)
        checkBox.performClick()
        assertTrue(checkBox.isChecked)
        assertEquals(0, preferences.vendorsModel.getLegIntStatus().value)

        // the privacy policy text follows the vendor selected after it was first read
        assertTrue(preferences.vendorsModel.privacyPolicyDescription, "example.org/ads/privacy" in preferences.vendorsModel.privacyPolicyDescription)
        preferences.vendorsModel.selectVendor(didomi.getVendor("2")!!)
        assertTrue(preferences.vendorsModel.privacyPolicyDescription, "example.org/analytics/privacy" in preferences.vendorsModel.privacyPolicyDescription)
    }

    /** The rows of a TV list that are laid out, by their title. */
    private fun rows(list: RecyclerView): Map<String, View> {
        // A RecyclerView adds row views only during layout. Measuring at exactly 1920 wide and at
        // most 10000 tall, then laying out at that size, gives room for many rows, and childCount
        // counts those rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1920, 10000)
        // Only rows with a purpose_item_title are kept; if two rows share a title, toMap keeps the
        // later one.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .mapNotNull { row -> row.findViewById<TextView?>(R.id.purpose_item_title)?.let { it.text.toString() to row } }
            .toMap()
    }
}
