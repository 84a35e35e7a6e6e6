package app.di

import app.consent.switches.ConsentState
import app.consent.ui.AdaptiveNoticeUiProvider
import app.consent.ui.NoticeUiProvider
import app.consent.ui.TvNoticeUiProvider
import dagger.Module
import dagger.Provides
import io.didomi.sdk.SdkConfig
import javax.inject.Singleton

/**
 * A module describing how to provide an instance of [NoticeUiProvider].
 */
@Module(includes = [CoreModule::class])
class StorageModule {

    @Provides
    @Singleton
    fun provideUiProvider(
        contextHelper: SdkConfig
    ) : NoticeUiProvider {
        // The result of isTvDevice() on the context helper picks the notice UI provider once, and the
        // singleton keeps that choice.
        return if (contextHelper.isTvDevice()) {
            TvNoticeUiProvider()
        } else {
            AdaptiveNoticeUiProvider()
        }
    }

    @Provides
    @Singleton
    fun provideUserChoicesInfoProvider() : ConsentState {
        // Delegates to the existing ConsentState singleton instead of making a new instance.
        return ConsentState.getInstance()
    }
}
