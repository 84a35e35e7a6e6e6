/*
 * Creates the single ConfigLoader from the remote file cache, SDK config and init parameters, then
 * calls initialize with the Context before returning it. Anything that injects ConfigLoader
 * therefore receives an already initialized loader, and an exception from initialize surfaces when
 * the graph first resolves it.
 */
package app.di

import android.content.Context
import app.config.ConfigLoader
import dagger.Module
import dagger.Provides
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.SdkConfig
import io.didomi.sdk.remote.RemoteFileCache
import javax.inject.Singleton

/**
 * A module describing how to provide an instance of [ConfigLoader].
 */
@Module(
    includes = [
        AndroidModule::class,
        CoreModule::class
    ]
)
class ConfigurationModule {

    @Provides
    @Singleton
    fun provideConfigurationRepository(
        context: Context,
        contextHelper: SdkConfig,
        parameters: DidomiInitializeParameters,
        remoteFilesHelper: RemoteFileCache
    ): ConfigLoader {
        return ConfigLoader(remoteFilesHelper, contextHelper, parameters).also { repository ->
            repository.initialize(context)
        }
    }
}
