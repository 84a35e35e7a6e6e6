/*
 * Opens the purposes preferences on a plain AppCompat activity and works its switches and buttons
 * as a user would. It then checks the saved user status or the detail dialog. open returns the
 * started SDK together with the activity. rows lays the RecyclerView out by hand so that its row
 * views exist, then keys them by title.
 */
package io.didomi.sdk

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import io.didomi.example.ExampleActivity
import io.didomi.sdk.switchlibrary.RMTristateSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {

    private fun preferencesOf(activity: FragmentActivity): View =
        activity.supportFragmentManager.fragments.filterIsInstance<app.dialog.PurposesDialogFragment>().single().requireView()

    private fun open(): Pair<Didomi, FragmentActivity> {
        val didomi = SdkTestSupport.start()
        // The theme is set before setup runs the lifecycle, so the views inflated from then on,
        // the preferences dialog included, use an AppCompat theme.
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).apply {
            get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        }.setup().get()
        didomi.showPreferences(activity)
        SdkTestSupport.waitFor { activity.supportFragmentManager.fragments.isNotEmpty() }
        return didomi to activity
    }

    /** The rows of the purposes list that are laid out, with their titles. */
    private fun rows(view: View): Map<String, View> {
        val list = view.findViewById<RecyclerView>(R.id.purposes_view)
        // With no parent to size it, the list is measured at an exact width of 1080 and a height
        // of at most 10000, then laid out in that box, so it creates as many rows as fit. Rows
        // below that height would be missing from the map.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 10000)
        // Rows with no purpose title view are dropped. If two rows share a title, toMap keeps only
        // the last.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .mapNotNull { row -> row.findViewById<TextView?>(R.id.purpose_item_title)?.let { it.text.toString() to row } }
            .toMap()
    }

    @Test
    fun `the purposes are listed, and one turned off then saved stays disabled`() {
        val (didomi, activity) = open()
        val rows = rows(preferencesOf(activity))
        assertTrue(rows.keys.containsAll(listOf("Store and/or access information on a device", "Select basic ads")))

        // a user's taps: each switch to the right (given), then "Select basic ads" back to the left
        rows.values.forEach { it.findViewById<RMTristateSwitch>(R.id.purpose_item_switch).performClick() }
        rows.getValue("Select basic ads").findViewById<RMTristateSwitch>(R.id.purpose_item_switch).performClick()
        preferencesOf(activity).findViewById<Button>(R.id.button_save).performClick()
        SdkTestSupport.waitFor { activity.supportFragmentManager.fragments.isEmpty() }

        assertTrue("select_basic_ads" in didomi.userStatus.purposes.global.disabled)
        assertTrue("cookies" in didomi.userStatus.purposes.global.enabled)
    }

    @Test
    fun `a purpose's detail opens with the user's choice for it`() {
        val (_, activity) = open()
        val row = rows(preferencesOf(activity)).getValue("Select basic ads")
        val switch = row.findViewById<RMTristateSwitch>(R.id.purpose_item_switch)
        // Two clicks come before the detail opens. The detail's consent switch must then show
        // state 0, so the choice made in the list carries into it.
        switch.performClick()
        switch.performClick()
        // Clicking the row itself, not its switch, opens the detail dialog.
        row.performClick()
        SdkTestSupport.waitFor { activity.supportFragmentManager.fragments.any { it is app.dialog.PurposeDetailDialog } }

        val detail = activity.supportFragmentManager.fragments.filterIsInstance<app.dialog.PurposeDetailDialog>().single()
        assertEquals(0, detail.requireView().findViewById<RMTristateSwitch>(R.id.purpose_item_consent_switch).state)
    }

    @Test
    fun `the bulk switch then Save enables every purpose`() {
        val (didomi, activity) = open()
        val view = preferencesOf(activity)
        // Called only to lay the list out; its map is discarded.
        rows(view)
        view.findViewById<RMTristateSwitch>(R.id.purpose_bulk_switch).performClick()
        view.findViewById<Button>(R.id.button_save).performClick()
        SdkTestSupport.waitFor { activity.supportFragmentManager.fragments.isEmpty() }

        // After the bulk switch and Save, the enabled purposes equal the required purposes
        // exactly.
        assertEquals(didomi.requiredPurposeIds, didomi.userStatus.purposes.global.enabled)
    }
}
