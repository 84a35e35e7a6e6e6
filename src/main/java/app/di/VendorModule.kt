/*
 * Chooses the ConsentStorage implementation from the IAB vendor settings in the loaded
 * configuration and builds the VendorPurposeRepository and a plain UIStateRepository. Each choice
 * is made once per component, and including ConfigurationModule means ConfigLoader is initialized
 * before these providers read it.
 */
package app.di

import app.config.ConfigLoader
import app.consent.ConsentStorage
import app.consent.DisabledTcfSupport
import app.consent.EnabledTcfSupport
import app.consent.TcfV1ConsentStorage
import app.consent.ui.UIStateRepository
import app.text.TranslationManager
import consent.hasStatusCode
import consent.fullyConsented
import dagger.Module
import dagger.Provides
import io.didomi.sdk.VendorPurposeRepository
import javax.inject.Singleton

/**
 * A module describing how to provide an instance of [VendorPurposeRepository].
 */
@Module(
    includes = [ConfigurationModule::class]
)
class VendorModule {

    @Provides
    @Singleton
    fun provideTcfRepository(
        configuration: ConfigLoader
    ): ConsentStorage {
        // Branches are checked in order: if fullyConsented is false the disabled storage wins
        // whatever the status code; otherwise status code 2 selects EnabledTcfSupport and any
        // other code falls through to TcfV1ConsentStorage.
        return when {
            !configuration.masterConfig.app.vendors.iab.fullyConsented -> {
                DisabledTcfSupport()
            }
            configuration.masterConfig.app.vendors.iab.hasStatusCode(2) -> {
                EnabledTcfSupport()
            }
            else -> {
                TcfV1ConsentStorage()
            }
        }
    }

    @Provides
    @Singleton
    fun provideUiStateRepository() : UIStateRepository {
        return UIStateRepository()
    }

    @Provides
    @Singleton
    fun provideVendorRepository(
        configuration: ConfigLoader,
        languagesHelper: TranslationManager
    ): VendorPurposeRepository {
        return VendorPurposeRepository(configuration, languagesHelper)
    }
}
