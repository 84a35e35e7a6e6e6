/*
 * Supplies the display text for a selected consent item. The header title comes from the
 * configuration and translation helpers, while the title, description and legal description
 * translate keys derived from selectedItem. Because the class is @Singleton, one instance and its
 * selectedItem are shared by every injection site, so selectedItem must be assigned before any of
 * those three getters runs, or the lateinit access throws.
 */
package app.dialog

import app.config.ConfigLoader
import app.consent.switches.ConfigTextResolver
import app.model.ConsentItem
import app.text.TranslationManager
import androidx.lifecycle.ViewModel
import consent.util.descriptionKey
import consent.util.legalDescriptionKey
import consent.util.nameKey
import io.didomi.sdk.Didomi
import io.didomi.sdk.events.EventDispatcher
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class DataProcessingViewModel @Inject constructor(
    private val configurationRepository: ConfigLoader,
    eventsRepository: EventDispatcher,
    protected val languagesHelper: TranslationManager
) : ViewModel() {
    val logoResourceId: Int
    lateinit var selectedItem: ConsentItem

    init {
        // Read once at construction; a later change on the instance is not reflected here.
        logoResourceId = Didomi.getInstance().logoResourceId
    }

    /**
     * Open so subclasses can override it; it is re-resolved on every read rather than cached.
     */
    open val headerTitle: String
        get() {
            return ConfigTextResolver.resolveText(configurationRepository, languagesHelper)
        }
    /**
     * Like the getters below, re-translates for whatever selectedItem currently holds on every
     * read.
     */
    val description: String
        get() {
            return languagesHelper.getTranslation(selectedItem.descriptionKey())
        }
    val legalDescription: String
        get() {
            return languagesHelper.getTranslation(selectedItem.legalDescriptionKey())
        }
    val title: String
        get() {
            return languagesHelper.getTranslation(selectedItem.nameKey())
        }
}
