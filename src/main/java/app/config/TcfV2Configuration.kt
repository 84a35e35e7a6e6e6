/*
 * Adapts a TCF V2 consent configuration, read by Gson, to ConsentConfiguration in the same way as
 * the V1 class. The difference is that purposes come from the "purposesV2" key and special
 * features are read from JSON. Each getter turns a null field into an empty list or a default
 * Languages, so callers never see null. The labels and descriptions maps are mutable, start empty
 * and play no part in toString, hashCode or equals, which use only the five parsed fields.
 */
package app.config

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.SpecialFeature

/**
 * Configuration for TCF V2
 */
class TcfV2Configuration(
    @SerializedName(value = "purposesV2")
    private val purposesTCFV2: List<Purpose>? = listOf(),

    @SerializedName(value = "vendors")
    private val vendorsTCFV2: List<Vendor>? = listOf(),

    @SerializedName(value = "specialFeatures")
    private val specialFeaturesTCFV2: List<SpecialFeature>? = listOf(),

    @SerializedName(value = "languages")
    private val languagesTCFV2: ConsentConfiguration.Languages? = ConsentConfiguration.Languages(),

    @SerializedName(value = "gdprCountryCodes")
    private val gdprCountryCodesTCFV2: List<String>? = listOf()
) : ConsentConfiguration {
    /**
     * These maps are created empty for each instance and are filled, if at all, outside this
     * class.
     */
    override val labels: MutableMap<String, String> = mutableMapOf<String, String>()
    override val descriptions: MutableMap<String, String> = mutableMapOf<String, String>()

    /**
     * The backing field is bound to "purposesV2", so a plain "purposes" key in the JSON is ignored
     * by this class.
     */
    override val purposes: List<Purpose>
        get() = purposesTCFV2 ?: listOf()

    override val vendors: List<Vendor>
        get() = vendorsTCFV2 ?: listOf()

    /**
     * Unlike V1, special features come from the parsed "specialFeatures" list, with null read as
     * empty.
     */
    override val specialFeatures: List<SpecialFeature>
        get() = specialFeaturesTCFV2 ?: listOf()

    /**
     * A missing languages block yields no available languages, "en" as default and no default
     * countries.
     */
    override val languages: ConsentConfiguration.Languages
        get() = languagesTCFV2 ?: ConsentConfiguration.Languages()

    override val gdprCountryCodes: List<String>
        get() = gdprCountryCodesTCFV2 ?: listOf()

    override fun toString(): String {
        return "SDKConfigurationTCFV2(purposesTCFV2=$purposesTCFV2, vendorsTCFV2=$vendorsTCFV2, specialFeaturesTCFV2=$specialFeaturesTCFV2, languagesTCFV2=$languagesTCFV2, gdprCountryCodesTCFV2=$gdprCountryCodesTCFV2)"
    }

    /**
     * Five fields are combined with a factor of 31 and null as 0, in the same order that equals
     * checks them.
     */
    override fun hashCode(): Int {
        var result = purposesTCFV2?.hashCode() ?: 0
        result = 31 * result + (vendorsTCFV2?.hashCode() ?: 0)
        result = 31 * result + (specialFeaturesTCFV2?.hashCode() ?: 0)
        result = 31 * result + (languagesTCFV2?.hashCode() ?: 0)
        result = 31 * result + (gdprCountryCodesTCFV2?.hashCode() ?: 0)
        return result
    }

    /**
     * The comparison is on raw fields, so null and an empty list differ here even though the
     * getters return the same empty result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TcfV2Configuration) return false

        if (purposesTCFV2 != other.purposesTCFV2) return false
        if (vendorsTCFV2 != other.vendorsTCFV2) return false
        if (specialFeaturesTCFV2 != other.specialFeaturesTCFV2) return false
        if (languagesTCFV2 != other.languagesTCFV2) return false
        if (gdprCountryCodesTCFV2 != other.gdprCountryCodesTCFV2) return false

        return true
    }

}
