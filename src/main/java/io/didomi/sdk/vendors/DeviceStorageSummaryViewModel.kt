/*
 * Builds the long, labelled description of one device-storage disclosure and a header for the
 * selected one. It reuses the base model's type, expiration and purpose lookups. Each field
 * becomes a "label: value" line, and the lines are joined by DataProcessingFormatter. Purpose
 * names are listed as sorted translated names rather than the base formatting.
 */
package io.didomi.sdk.vendors

import app.config.ConfigLoader
import app.consent.switches.DataProcessingFormatter
import app.text.TranslationManager
import app.text.ResourcesHelper
import app.text.TextCase
import io.didomi.sdk.VendorPurposeRepository
import io.didomi.sdk.models.DeviceStorageDisclosure
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeviceStorageSummaryViewModel @Inject constructor(
    configurationRepository: ConfigLoader,
    languagesHelper: TranslationManager,
    resourcesHelper: ResourcesHelper,
    vendorRepository: VendorPurposeRepository
) : DeviceStorageViewModel(configurationRepository, languagesHelper, resourcesHelper, vendorRepository) {

    /**
     * Kept as its own field because the base class holds its TranslationManager privately, and
     * this subclass needs it for labels and purpose names.
     */
    private val languagesHelper: TranslationManager = languagesHelper


    /**
     * The header text: the storage title followed by the identifier of the selected disclosure
     */
    val headerText: String
        get() {
            val title: String? = languagesHelper.getTranslation("device_storage", TextCase.UPPER_CASE)
            // selectedDisclosure is set only through selectIndex, so the header reflects the most
            // recent selection.
            val identifier: String? = selectedDisclosure?.identifier
            return "$title: $identifier"
        }

    /**
     * Printable description of the given disclosure (in other words, all non-empty fields).
     * For example:
     * ```
     * Name: _gid
     * Type: cookie
     * Domain: example.com
     * Expiration: 1 day
     * Used for purposes: Preferences and functionality
     * ```
     */
    override fun describeDisclosure(disclosure: DeviceStorageDisclosure): String {
        // Lines are added in a fixed order (name, type, domain, expiration, purposes), and each is
        // added only when its value is present and non-empty.
        val contents = ArrayList<String>()

        disclosure.identifier?.takeIf { it.isNotEmpty() }?.let { identifier ->
            contents.add("${languagesHelper.getTranslatedText("name")}: $identifier")
        }

        getTypeText(disclosure)?.takeIf { it.isNotEmpty() }?.let { type ->
            contents.add("${languagesHelper.getTranslatedText("type")}: $type")
        }

        disclosure.domain?.takeIf { it.isNotEmpty() }?.let { domain ->
            contents.add("${languagesHelper.getTranslatedText("domain")}: $domain")
        }

        // getExpirationText already returns null when maxAgeSeconds is missing or not above zero,
        // so no emptiness check is needed here.
        getExpirationText(disclosure)?.let { expiration ->
            contents.add("${languagesHelper.getTranslatedText("expiration")}: $expiration")
        }

        // getPurposesText returns an empty string when no purpose resolves, which drops the
        // purposes line.
        getPurposesText(disclosure)
            .takeIf { it.isNotEmpty() }
            ?.let { purposes ->
                contents.add("${languagesHelper.getTranslatedText("used_for_purposes")}: $purposes")
            }

        return DataProcessingFormatter.joinLines(contents)
    }

    /**
     * Translates each resolved purpose name, sorts the names alphabetically and joins them with ",
     * ". For example, names "Analytics" and "Ads" give "Ads, Analytics".
     */
    override fun getPurposesText(disclosure: DeviceStorageDisclosure): String {
        return getPurposes(disclosure)
            .map { purpose -> languagesHelper.getTranslation(purpose.translationKeyForName) }
            .sorted()
            .joinToString(", ")
    }
}
