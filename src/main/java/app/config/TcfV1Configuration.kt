/*
 * Adapts a TCF V1 consent configuration, read by Gson under the keys in the SerializedName
 * annotations, to the ConsentConfiguration interface. The constructor fields are nullable because
 * a JSON null can land in them, so each interface getter swaps null for an empty list or a default
 * Languages. Special features are not read at all for this version. The labels and descriptions
 * maps are left out of toString, hashCode and equals, which look only at the four parsed fields.
 */
package app.config

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.SpecialFeature

/**
 * Configuration for TCF V1
 */
class TcfV1Configuration(
    @SerializedName(value = "purposes")
    private val purposesTCFV1: List<Purpose>? = emptyList(),

    @SerializedName(value = "vendors")
    private val vendorsTCFV1: List<Vendor>? = emptyList(),

    @SerializedName(value = "languages")
    private val languagesTCFV1: ConsentConfiguration.Languages? = ConsentConfiguration.Languages(),

    @SerializedName(value = "gdprCountryCodes")
    private val gdprCountryCodesTCFV1: List<String>? = emptyList()
) : ConsentConfiguration {
    /**
     * Both maps start empty and are never filled here, so any labels or descriptions must be added
     * by callers after construction.
     */
    override val labels: MutableMap<String, String> = mutableMapOf<String, String>()
    override val descriptions: MutableMap<String, String> = mutableMapOf<String, String>()

    override val purposes: List<Purpose>
        get() = purposesTCFV1 ?: emptyList()

    override val vendors: List<Vendor>
        get() = vendorsTCFV1 ?: emptyList()

    /**
     * Special features have no V1 source, so this returns a fresh empty list on every read.
     */
    override val specialFeatures: List<SpecialFeature>
        get() = emptyList()

    /**
     * The fallback Languages has no available languages, "en" as default and no default countries.
     */
    override val languages: ConsentConfiguration.Languages
        get() = languagesTCFV1 ?: ConsentConfiguration.Languages()

    override val gdprCountryCodes: List<String>
        get() = gdprCountryCodesTCFV1 ?: emptyList()

    override fun toString(): String {
        return "SDKConfigurationTCFV1(purposesTCFV1=$purposesTCFV1, vendorsTCFV1=$vendorsTCFV1, languagesTCFV1=$languagesTCFV1, gdprCountryCodesTCFV1=$gdprCountryCodesTCFV1)"
    }

    /**
     * The four raw fields are folded with the usual multiplier of 31, with a null field counting
     * as 0, so instances that are equal under equals also hash alike.
     */
    override fun hashCode(): Int {
        var result = purposesTCFV1?.hashCode() ?: 0
        result = 31 * result + (vendorsTCFV1?.hashCode() ?: 0)
        result = 31 * result + (languagesTCFV1?.hashCode() ?: 0)
        result = 31 * result + (gdprCountryCodesTCFV1?.hashCode() ?: 0)
        return result
    }

    /**
     * The raw nullable fields are compared, so a null list and an empty list make two instances
     * unequal even though their getters return equal empty lists.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TcfV1Configuration) return false

        if (purposesTCFV1 != other.purposesTCFV1) return false
        if (vendorsTCFV1 != other.vendorsTCFV1) return false
        if (languagesTCFV1 != other.languagesTCFV1) return false
        if (gdprCountryCodesTCFV1 != other.gdprCountryCodesTCFV1) return false

        return true
    }

}
