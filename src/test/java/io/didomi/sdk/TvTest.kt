package io.didomi.sdk

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.notice.ctv.TVNoticeDialogActivity
import org.junit.Assert.assertEquals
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
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TVNoticeDialogActivity::class.java.name, intent.component!!.className)

        val notice = Robolectric.buildActivity(TVNoticeDialogActivity::class.java, intent).setup().get()
        SdkTestSupport.waitFor { notice.findViewById<View?>(R.id.button_agree) != null }
        notice.findViewById<Button>(R.id.button_agree).performClick()
        SdkTestSupport.waitFor { didomi.userStatus.vendors.global.enabled.isNotEmpty() }

        assertEquals(setOf("1", "2", "3"), didomi.userStatus.vendors.global.enabled)
    }

    @Test
    fun `on a TV the preferences activity lists the purposes`() {
        val (didomi, app) = startOnTv()
        didomi.showPreferences(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TVPreferencesDialogActivity::class.java.name, intent.component!!.className)

        val preferences = Robolectric.buildActivity(TVPreferencesDialogActivity::class.java, intent).setup().get()
        SdkTestSupport.waitFor { preferences.findViewById<RecyclerView?>(R.id.purposes_view) != null }
        val list = preferences.findViewById<RecyclerView>(R.id.purposes_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1920, 10000)
        val titles = (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<android.widget.TextView?>(R.id.purpose_item_title)?.text?.toString()
        }
        assertTrue(titles.toString(), "Store and/or access information on a device" in titles)
    }
}
