/*
 * Builds the shared helpers as singletons, with data flowing one way: the Context and init
 * parameters feed SdkConfig, SdkConfig configures the HTTP client, and the connectivity receiver
 * and HTTP client both feed the remote file cache. Dagger resolves these in dependency order, so
 * changing a provider's parameters changes what must exist first.
 */
package app.di

import android.content.Context
import app.text.ResourcesHelper
import dagger.Module
import dagger.Provides
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.SdkConfig
import io.didomi.sdk.remote.HttpRequestClient
import io.didomi.sdk.remote.RemoteFileCache
import javax.inject.Singleton
import listeners.ConnectivityReceiver

/**
 * A module describing how to provide the core helpers.
 */
@Module(
    includes = [
        AndroidModule::class,
        ParametersModule::class,
    ]
)
internal class CoreModule {

    @Provides
    @Singleton
    fun provideContextHelper(
        context: Context,
        parameters: DidomiInitializeParameters
    ): SdkConfig {
        return SdkConfig(context, parameters)
    }

    @Provides
    @Singleton
    fun provideConnectivityHelper(
        context: Context
    ): ConnectivityReceiver {
        return ConnectivityReceiver(context)
    }

    @Provides
    @Singleton
    fun provideHttpRequestHelper(
        contextHelper: SdkConfig
    ): HttpRequestClient {
        return HttpRequestClient(contextHelper)
    }

    @Provides
    @Singleton
    fun provideRemoteFilesHelper(
        context: Context,
        connectivityHelper: ConnectivityReceiver,
        httpRequestHelper: HttpRequestClient
    ): RemoteFileCache {
        // The cache receives the same receiver and client instances as the rest of the component,
        // because both are singletons.
        return RemoteFileCache(context, connectivityHelper, httpRequestHelper)
    }

    @Provides
    @Singleton
    fun provideResourcesHelper(
        context: Context
    ): ResourcesHelper {
        return ResourcesHelper(context)
    }
}
