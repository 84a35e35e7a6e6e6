/*
 * Exercises the phone vendors screen shown from a plain AppCompat activity. open starts the SDK,
 * shows the preferences on the vendors view, and waits until a fragment tagged
 * io.didomi.dialog.VENDORS exists. rows lays the list out at phone width and maps each trimmed
 * title to its row. The first test changes vendor switches, saves, agrees to all purposes on the
 * purposes dialog it returns to, and checks which vendors end with consent. The second serves a
 * disclosures file from a local HTTP server, points vendor 2 at it by reflection, and checks the
 * vendor detail and user info dialogs.
 */
package io.didomi.sdk

import android.view.View
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.switchlibrary.RMTristateSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VendorsTest {

    private fun open(): Pair<Didomi, FragmentActivity> {
        val didomi = SdkTestSupport.start()
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).apply {
            get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        }.setup().get()
        didomi.showPreferences(activity, "vendors")
        // The sheet is polled for by its tag rather than assumed present when showPreferences
        // returns.
        SdkTestSupport.waitFor { vendorsSheet(activity) != null }
        return didomi to activity
    }

    private fun vendorsSheet(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentByTag("io.didomi.dialog.VENDORS")

    /** The vendor rows that are laid out, by the vendor name at the start of their title. */
    private fun rows(list: RecyclerView): Map<String, View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 10000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .mapNotNull { row -> row.findViewById<TextView?>(R.id.vendor_item_title)?.let { it.text.toString().trim() to row } }
            .toMap()
    }

    @Test
    fun `the vendors are listed, and one switched off then saved stays disabled`() {
        val (didomi, activity) = open()
        val sheet = vendorsSheet(activity)!!.requireView()
        val rows = rows(sheet.findViewById(R.id.vendors_recycler_view))
        assertEquals(3, rows.size)
        assertTrue(rows.keys.any { it.startsWith("Exemplar Ads") })

        // Every row's switch is clicked once, and Sample Analytics is clicked a second time. The
        // final check expects vendor 2 refused and vendors 1 and 3 given, so the second click must
        // reverse the first.
        rows.values.forEach { it.findViewById<RMTristateSwitch>(R.id.vendor_item_switch).performClick() }
        rows.entries.first { it.key.startsWith("Sample Analytics") }.value
            .findViewById<RMTristateSwitch>(R.id.vendor_item_switch).performClick()
        sheet.findViewById<Button>(R.id.button_save).performClick()
        SdkTestSupport.waitFor { vendorsSheet(activity) == null }
        // back on the purposes, which are all agreed to before saving
        val preferences = activity.supportFragmentManager.fragments.filterIsInstance<app.dialog.PurposesDialogFragment>().single().requireView()
        // measure(0, 0) passes UNSPECIFIED in both directions, so the list takes its own size
        // before layout adds its rows.
        preferences.findViewById<RecyclerView>(R.id.purposes_view).apply { measure(0, 0); layout(0, 0, 1080, 10000) }
        preferences.findViewById<RMTristateSwitch>(R.id.purpose_bulk_switch).performClick()
        preferences.findViewById<Button>(R.id.button_save).performClick()
        // An empty fragment list means both the vendors sheet and the purposes dialog closed after
        // the save.
        SdkTestSupport.waitFor { activity.supportFragmentManager.fragments.isEmpty() }

        assertEquals(setOf("2"), didomi.userStatus.vendors.globalConsent.disabled)
        assertEquals(setOf("1", "3"), didomi.userStatus.vendors.globalConsent.enabled)
    }

    @Test
    fun `a vendor's detail lists its device-storage disclosures, and the header opens the user info`() {
        // the vendor's own server, which publishes its disclosures
        val vendorServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/disclosures.json") { exchange ->
                val body = """{"disclosures":[{"identifier":"_sa_id","type":"cookie","maxAgeSeconds":86400,"domain":"example.org","purposes":["1"]}]}""".toByteArray()
                // The length is declared before the body is written. Closing the body stream
                // through use completes the exchange.
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        val (didomi, activity) = open()
        // Reflection with isAccessible sets the URL directly on the Vendor object that getVendor
        // returns, before its detail is opened.
        Vendor::class.java.getDeclaredField("deviceStorageDisclosureUrl").apply { isAccessible = true }
            .set(didomi.getVendor("2"), "http://127.0.0.1:${vendorServer.address.port}/disclosures.json")
        val sheet = vendorsSheet(activity)!!
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.vendors_recycler_view)
        rows(list).entries.first { it.key.startsWith("Sample Analytics") }.value.performClick()
        SdkTestSupport.waitFor { sheet.childFragmentManager.fragments.any { it is VendorDetailFragment } }
        val detail = sheet.childFragmentManager.fragments.first { it is VendorDetailFragment }.requireView()
        assertEquals("Sample Analytics", detail.findViewById<TextView>(R.id.vendor_title).text.toString())
        val disclosures = detail.findViewById<RecyclerView>(R.id.vendor_device_storage_disclosures_list)
        // The disclosures list becomes visible only once the file has been loaded, so visibility
        // is what the test waits on.
        SdkTestSupport.waitFor { disclosures.visibility == View.VISIBLE }
        disclosures.measure(0, 0)
        disclosures.layout(0, 0, 1080, 2000)
        assertEquals("_sa_id", disclosures.getChildAt(0).findViewById<TextView>(R.id.disclosure_item_title).text.toString())
        // each row shows the arrow indicator, tinted
        val indicator = disclosures.getChildAt(0).findViewById<ImageView>(R.id.disclosure_item_detail_indicator)
        // The shadow records which resource id the drawable was created from, so the arrow is
        // checked by resource.
        assertEquals(R.drawable.ic_small_arrow, shadowOf(indicator.drawable).createdFromResId)
        vendorServer.stop(0)

        // The first laid-out child of the vendors list is taken as the header holding the
        // user-info button.
        list.getChildAt(0).findViewById<View>(R.id.image_button_vendors_header_user_info).performClick()
        SdkTestSupport.waitFor { sheet.childFragmentManager.fragments.any { it is app.inject2.UserInfoDialogFragment } }
        val userInfo = sheet.childFragmentManager.fragments.first { it is app.inject2.UserInfoDialogFragment }.requireView()
        assertTrue(userInfo.findViewById<TextView>(R.id.user_info_content_text).text.contains(didomi.userStatus.userId))
    }
}
