package app.di

import android.content.Context
import app.text.LanguagesHelper
import dagger.Module
import dagger.Provides
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.c_2
import io.didomi.sdk.remote.a_2
import io.didomi.sdk.remote.g_2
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
    ): c_2 {
        return c_2(context, parameters)
    }

    @Provides
    @Singleton
    fun provideConnectivityHelper(
        context: Context
    ): ConnectivityReceiver {
        return ConnectivityReceiver(context)
    }

    /**
     * The HTTP helper is built on top of the shared context helper singleton.
     */
    @Provides
    @Singleton
    fun provideHttpRequestHelper(
        contextHelper: c_2
    ): a_2 {
        return a_2(contextHelper)
    }

    /**
     * Remote file loading needs both connectivity state and the shared HTTP helper.
     */
    @Provides
    @Singleton
    fun provideRemoteFilesHelper(
        context: Context,
        connectivityHelper: ConnectivityReceiver,
        httpRequestHelper: a_2
    ): g_2 {
        return g_2(context, connectivityHelper, httpRequestHelper)
    }

    @Provides
    @Singleton
    fun provideLanguagesHelper(
        context: Context
    ): LanguagesHelper {
        return LanguagesHelper(context)
    }
}
