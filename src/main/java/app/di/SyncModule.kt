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

    /**
     * The return type is nullable. Consumers must handle null when the configuration disables
     * syncing.
     */
    @Provides
    @Singleton
    fun provideSyncRepository(
        configurationRepository: ConfigLoader,
        httpRequestHelper: io.didomi.sdk.remote.a_2,
        consentRepository: ConsentManager,
        apiEventsRepository: io.didomi.sdk.apiEvents.a_2,
        eventsRepository: io.didomi.sdk.events.a_2,
        organizationUserRepository: TokenHolder,
        coroutineDispatcher: CoroutineDispatcher
    ): UserSyncManager? {
        // UserSyncManager is only instantiated when enabled in the configuration
        return if (configurationRepository.masterConfig.sdkConfig.enabled) {
            // Sync reuses the same singleton API events, events and token instances as the rest of
            // the graph.
            UserSyncManager(
                consentRepository,
                apiEventsRepository,
                eventsRepository,
                httpRequestHelper,
                organizationUserRepository,
                coroutineDispatcher
            )
        } else {
            null
        }
    }
}
