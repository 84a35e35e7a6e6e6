/*
 * Assembles the single ConsentManager from the default SharedPreferences, the vendor repository,
 * the initialized ConfigLoader, the ConsentStorage chosen in VendorModule and the
 * TranslationManager.
 */
package app.di

import android.content.SharedPreferences
import app.config.ConfigLoader
import app.consent.ConsentStorage
import app.text.TranslationManager
import consent2.ConsentManager
import dagger.Module
import dagger.Provides
import io.didomi.sdk.VendorPurposeRepository
import javax.inject.Singleton

/**
 * A module describing how to provide an instance of [ConsentManager].
 */
@Module(
    includes = [
        VendorModule::class
    ]
)
class ConsentModule {

    @Provides
    @Singleton
    fun provideConsentRepository(
        sharedPreferences: SharedPreferences,
        vendorRepository: VendorPurposeRepository,
        configurationRepository: ConfigLoader,
        tcfRepository: ConsentStorage,
        languagesHelper: TranslationManager
    ): ConsentManager {
        // Arguments are passed by position, so their order must match the ConsentManager
        // constructor's parameter order; swapping two of the same type would compile but wire them
        // wrongly.
        return ConsentManager(
            sharedPreferences,
            vendorRepository,
            configurationRepository,
            tcfRepository,
            languagesHelper
        )
    }
}
