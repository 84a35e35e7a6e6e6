/*
 * Serves string resources and screen density from a Resources object built for a requested locale.
 * applyLocale copies the app configuration, sets the locale from LocaleMatcher.toLocale, builds
 * matching Resources and records the applied locale's tag in currentLanguage. getString compares
 * the requested placeholder with that tag and rebuilds only on a mismatch, then looks up the
 * prefixed resource name. Both fields are shared state rewritten on each rebuild.
 */
package app.text

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import javax.inject.Inject

open class ResourcesHelper @Inject constructor(
    private val context: Context
) {
    companion object {
        private const val PREFIX_ASSETS = "didomi_"
    }

    private lateinit var resources: Resources
    private var currentLanguage: String? = null

    init {
        // Runs before any getString or density read, so the lateinit resources is always set; the
        // null placeholder goes through LocaleMatcher.toLocale like any other.
        applyLocale(currentLanguage)
    }

    private fun applyLocale(resourcesPlaceholder: String?) {
        val configuration = Configuration(context.resources.configuration)

        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 -> configuration.setLocale(
                LocaleMatcher.toLocale(
                    resourcesPlaceholder
                )
            )
            else -> configuration.locale = LocaleMatcher.toLocale(resourcesPlaceholder)
        }
        resources =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            context.createConfigurationContext(configuration).resources
        } else {
            Resources(context.resources.assets, context.resources.displayMetrics, configuration)
        }

        // Stores the tag of the locale actually applied, so a later getString asking for "en-US"
        // after "en-US" was applied skips the rebuild.
        currentLanguage = when {
            // Language tag available since API >= 24 or 21
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                configuration.locales[0].toLanguageTag()
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                configuration.locale.toLanguageTag()
            }
            // Note: Locale.country is never null but possibly empty
            configuration.locale.country.isNullOrBlank() -> configuration.locale.language
            else -> configuration.locale.language + "-" + configuration.locale.country
        }
    }

    /**
     * Gets the localized string for the given resource name, or null if there is none
     */
    open fun getString(resourceName: String, resourcesPlaceholder: String?): String? {
        if (!LocaleMatcher.matches(resourcesPlaceholder, currentLanguage)) {
            applyLocale(resourcesPlaceholder)
        }

        // The lookup name is the prefix plus resourceName, so "title" becomes "didomi_title";
        // getIdentifier yields 0 when no such string exists, which maps to null below.
        val resId: Int = resources.getIdentifier(
            String.format("%s%s", PREFIX_ASSETS, resourceName),
            "string",
            context.packageName
        )

        return when {
            resId != 0 -> resources.getString(resId) // localized
            else -> null
        }
    }

    /**
     * Get the screen density of this device.
     */
    open val density: Float
        get() = resources.displayMetrics.density
}
