package app.di

import app.config.ConfigLoader
import app.consent.ConsentStorage
import app.consent.DisabledTcfSupport
import app.consent.EnabledTcfSupport
import app.consent.TcfV1ConsentStorage
import app.consent.ui.UiStateRepository
import app.text.TranslationManager
import consent.hasStatusCode
import consent.isFullyConsented
import dagger.Module
import dagger.Provides
import io.didomi.sdk.i0_2
import javax.inject.Singleton

/**
 * A module describing how to provide an instance of [i0_2].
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
        return when {
            // Order matters: anything not fully consented falls back to disabled TCF support
            // before the status code check runs.
            !configuration.masterConfig.tcf.settings.mode.isFullyConsented() -> {
                DisabledTcfSupport()
            }
            // Status code 2 selects enabled support. Any other fully consented mode gets the TCF
            // v1 storage.
            configuration.masterConfig.tcf.settings.mode.hasStatusCode(2) -> {
                EnabledTcfSupport()
            }
            else -> {
                TcfV1ConsentStorage()
            }
        }
    }

    @Provides
    @Singleton
    fun provideStateStore() : UiStateRepository {
        return UiStateRepository()
    }

    /**
     * Depends on the loaded configuration, so the configuration must be initialized before the
     * vendor repository is built.
     */
    @Provides
    @Singleton
    fun provideVendorRepository(
        configuration: ConfigLoader,
        languagesHelper: TranslationManager
    ): i0_2 {
        return i0_2(configuration, languagesHelper)
    }
}
