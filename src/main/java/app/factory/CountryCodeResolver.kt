/*
 * Finds the user's two-letter country code while the object is being built and exposes it through
 * countryCode and isCountryInList. If country detection is not disabled in the app config, it
 * first asks DeviceLocationProvider for an address. Only if that gives no code does it send a JSON
 * request, and responseListener later stores or clears the code. So countryCode can still change
 * after the constructor has run.
 */
package app.factory

import app.config.ConfigLoader
import io.didomi.sdk.Log
import io.didomi.sdk.remote.HttpRequestClient
import listeners.ConnectivityReceiver
import listeners.JsonCallback
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONException
import org.json.JSONObject

/**
 * Resolves and caches the user's country code, preferring a local geocoder lookup when possible.
 *
 * Falls back to a remote API call if the device geolocation cannot determine the country.
 */
@Singleton
class CountryCodeResolver @Inject constructor(
    private val configurationRepository: ConfigLoader,
    private val connectivityHelper: ConnectivityReceiver,
    private val httpRequestHelper: HttpRequestClient,
    private val locationHelper: DeviceLocationProvider
) {

    /**
     * Null means the country is unknown: detection is disabled, no address was found, there was no
     * network, or the response was bad or failed.
     */
    var countryCode: String? = null
        private set

    /**
     * The value is stored only when country_code is present, not null and exactly two characters.
     * For example, "FR" is stored, but "FRA" or a missing key leaves the current value as it is.
     */
    private val responseListener = object : JsonCallback {
        override fun onSuccess(jsonObject: JSONObject) {
            if (jsonObject.has("country_code") && !jsonObject.isNull("country_code")) {
                try {
                    val responseCountryCode = jsonObject.getString("country_code")
                    if (responseCountryCode.length == 2) {
                        countryCode = responseCountryCode
                    }
                } catch (e: JSONException) {
                    Log.e("Unable to get the country code from API response", e)
                    countryCode = null
                }
            }
        }

        // A failed lookup clears the cached code.
        override fun onError(jsonObject: JSONObject) {
            countryCode = null
        }
    }

    init {
        if (configurationRepository.masterConfig.app.countryDetectionDisabled) {
            countryCode = null
        } else {
            countryCode = resolveCountryFromLocation()
            if (countryCode == null) {
                requestCountryCode()
            }
        }
    }

    private fun resolveCountryFromLocation(): String? {
        return locationHelper.findUserAddress()?.getCountryCode()
    }

    private fun requestCountryCode() {
        if (!connectivityHelper.isNetworkAvailable) {
            Log.i("No connection to API server.")
            return
        }
        // The system property didomi.countryUrl can override the endpoint, and the reply goes to
        // responseListener.
        httpRequestHelper.getJson(System.getProperty("didomi.countryUrl", "https://geo.example/locations/current"), responseListener)
    }

    /**
     * A null code is looked up as it is, so it matches only if the configured list itself contains
     * null.
     */
    fun isCountryInList(): Boolean {
        return configurationRepository.sdkConfig.gdprCountryCodes.contains(countryCode)
    }
}
