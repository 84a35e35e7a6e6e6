package app.config

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.SpecialFeature

/**
 * Configuration of Consent
 */
interface ConsentConfiguration {
    /**
     * Labels and descriptions are maps keyed by string; both implementations start them empty.
     */
    val labels: MutableMap<String, String>
    val descriptions: MutableMap<String, String>

    /**
     * List of purposes of this configuration
     */
    val purposes: List<Purpose>

    /**
     * List of vendors of this configuration
     */
    val vendors: List<Vendor>

    /**
     * List of special features of this configuration
     */
    val specialFeatures: List<SpecialFeature>

    /**
     * Languages configuration
     */
    val languages: Languages

    /**
     * List of GDPR country codes of this configuration
     */
    val gdprCountryCodes: List<String>

    /**
     * Defaults apply when Gson builds the object through the no-argument path or when a field is
     * absent; English is the fallback default language.
     */
    data class Languages(
        @SerializedName(value = "available")
        val available: Set<String> = setOf(),

        @SerializedName(value = "default")
        val defaultLanguage: String = "en",

        @SerializedName(value = "defaultCountries")
        val defaultCountries: Map<String, String> = mapOf()
    )
}
