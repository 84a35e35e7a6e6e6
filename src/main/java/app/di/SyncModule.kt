/*
 * Provides UserSyncManager, or null when the master configuration has sync turned off, wiring it
 * to consent, API events, event dispatch, HTTP, the token holder and the dispatcher. The flag is
 * read once, when the singleton is first resolved, so a later change to it does not create or drop
 * the manager in that component.
 */
package app.di

import app.auth.TokenHolder
import app.config.ConfigLoader
import app.sync.UserSyncManager
import consent2.ConsentManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

/**
 * A module describing how to provide an instance of [UserSyncManager].
 */
@Module(
    includes = [
        ApiEventsModule::class,
        ConsentModule::class,
        EventsModule::class
    ]
)
class SyncModule {

    @Provides
    @Singleton
    fun provideSyncRepository(
        configurationRepository: ConfigLoader,
        httpRequestHelper: io.didomi.sdk.remote.HttpRequestClient,
        consentRepository: ConsentManager,
        apiEventsRepository: io.didomi.sdk.apiEvents.ApiEventsSender,
        eventsRepository: io.didomi.sdk.events.EventDispatcher,
        organizationUserRepository: TokenHolder,
        coroutineDispatcher: CoroutineDispatcher
    ): UserSyncManager? {
        // UserSyncManager is only instantiated when enabled in the configuration
        return if (configurationRepository.masterConfig.sync.enabled) {
            UserSyncManager(
                consentRepository,
                apiEventsRepository,
                eventsRepository,
                httpRequestHelper,
                organizationUserRepository,
                coroutineDispatcher
            )
        } else {
            // Injection sites must accept a nullable UserSyncManager, since this binding can be
            // null.
            null
        }
    }
}
