/*
 * Builds the SDK's fixed settings and request URLs from the app context and the init parameters.
 * Construction stores a device ID in the default shared preferences when none exists. It then
 * refuses to start on a TV device unless androidTvEnabled is set, and fills agentName. Platform
 * details are detected lazily from the UI mode the first time getSdkInfo runs, which the TV check
 * during construction triggers.
 */
package io.didomi.sdk

import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import app.prefs.PreferenceKeys
import java.util.UUID
import javax.inject.Inject
import platform.PlatformConfig
import platform.PlatformSelector

open class SdkConfig @Inject constructor(
    private val context: Context,
    parameters: DidomiInitializeParameters,
) {
    /**
     * A television UI mode selects the TV platform config, and a missing UiModeManager counts as
     * not TV.
     */
    private val sdkInfo = lazy {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        PlatformSelector(uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION).select()
    }
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    init {
        getOrCreateDeviceId(preferences)
    }

    // The system properties point the SDK at another server (a test stand-in on this machine).
    open val apiUrl: String = System.getProperty("didomi.apiUrl", "https://mobile-1511.api.privacy-center.org/")
    open val packageName: String = context.packageName

    open lateinit var agentName: String
    open val cdnUrl: String = System.getProperty("didomi.cdnUrl", "https://sdk.privacy-center.org/")
    open val sdkVersion = "1.51.1"
    open val sdkType: String
        get() = getSdkInfo().artifactName

    /**
     * Runs after the property initializers above it, so cdnUrl and the lazy platform info are
     * ready. agentName is lateinit and gets its value only here.
     */
    init {
        if (isTvDevice() && !parameters.androidTvEnabled) {
            throw Exception("TV device detected, but androidTvEnabled parameter is false")
        }

        setAgentInfo("Didomi SDK", "1.51.1")
    }

    protected open fun getSdkInfo(): PlatformConfig = sdkInfo.value

    /**
     * cdnUrl must end with a slash. For tcfVersion "2" the result is cdnUrl followed by
     * "tcf/2/vendor-list.json".
     */
    open fun getTcfVendorListUrl(tcfVersion: String): String =
        "${cdnUrl}tcf/$tcfVersion/vendor-list.json"

    open fun getConfigUrl(apiKey: String, noticeId: String?): String {
        val baseUrl = cdnUrl
        val platform = getSdkInfo().name

        // A null, empty or blank noticeId targets the app by its package name. Otherwise, for
        // noticeId "n1", the query ends in "target_type=notice&target=n1".
        val targetParameter = when {
            noticeId.isNullOrBlank() -> "target=$packageName"
            else -> "target_type=notice&target=$noticeId"
        }

        return "$baseUrl$apiKey/didomi_config.json" +
                "?platform=$platform" +
                "&os=android" +
                "&version=1.51.1" +
                "&$targetParameter"
    }

    /**
     * Retrieves the device ID stored in the shared preferences,
     * or generates a new one if needed, save it, then return it.
     */
    private fun getOrCreateDeviceId(preferences: SharedPreferences): String {
        var deviceId = preferences.getString(PreferenceKeys.deviceIdKey, null)
        // Only a missing key creates an ID, so the same UUID is kept across launches. apply writes
        // it asynchronously.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString()
            preferences.edit().putString(PreferenceKeys.deviceIdKey, deviceId).apply()
        }

        return deviceId
    }

    open fun getDrawableResId(resourceName: String?): Int {
        val resources = context.resources
        // A null name becomes an empty string, and getIdentifier returns 0 when no drawable
        // matches.
        return resources.getIdentifier(resourceName.orEmpty(), "drawable", context.packageName)
    }

    /**
     * Compares the selected platform's artifact name, so calling it reads the lazy platform info.
     */
    fun isTvDevice(): Boolean = getSdkInfo().artifactName == "sdk-ctv"

    fun setAgentInfo(sdkName: String, sdkVersion: String) {
        // Appends the system http.agent property after the given name and version, separated by a
        // space.
        agentName = "$sdkName/$sdkVersion " + System.getProperty("http.agent")
    }
}
