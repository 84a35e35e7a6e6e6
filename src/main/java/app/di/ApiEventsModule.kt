/*
 * Builds the single ApiEventsSender from the event factory, connectivity receiver, SDK config,
 * HTTP client and dispatcher that the included modules provide, and exposes the TokenHolder passed
 * to the constructor. Because the module takes a constructor argument, an instance must be
 * supplied when the component is built.
 */
package app.di

import api.contract.ApiEventFactory
import app.auth.TokenHolder
import dagger.Module
import dagger.Provides
import io.didomi.sdk.SdkConfig
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import listeners.ConnectivityReceiver

/**
 * A module describing how to provide an instance of [io.didomi.sdk.apiEvents.ApiEventsSender].
 */
@Module(includes = [BaseModule::class,
    CoreModule::class,
    VendorModule::class,
    DispatchersModule::class])
internal class ApiEventsModule(private val organizationUserRepository: TokenHolder) {

    @Provides
    @Singleton
    fun provideApiEventsRepository(
        apiEventsFactory: ApiEventFactory,
        connectivityHelper: ConnectivityReceiver,
        contextHelper: SdkConfig,
        httpRequestHelper: io.didomi.sdk.remote.HttpRequestClient,
        coroutineDispatcher: CoroutineDispatcher
    ): io.didomi.sdk.apiEvents.ApiEventsSender {
        // Registration happens inside also, right after construction, so the sender gets
        // connectivity changes from the moment it is handed out; as a singleton provider this runs
        // only once per component.
        return io.didomi.sdk.apiEvents.ApiEventsSender(
            apiEventsFactory = apiEventsFactory,
            connectivityHelper = connectivityHelper,
            contextHelper = contextHelper,
            httpRequestHelper = httpRequestHelper,
            coroutineDispatcher = coroutineDispatcher
        ).also {
            // api events repository is used as a connectivity listener
            connectivityHelper.addListener(it)
        }
    }

    @Provides
    @Singleton
    fun provideOrganizationUserRepository(): TokenHolder {
        // Returns the constructor's holder unchanged, so the sender's peers, such as
        // UserSyncManager, share that one object.
        return organizationUserRepository
    }
}
