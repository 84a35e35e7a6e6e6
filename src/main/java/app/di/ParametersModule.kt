package app.di

import dagger.Module
import dagger.Provides
import io.didomi.sdk.DidomiInitializeParameters
import javax.inject.Singleton

/**
 * A module describing how to provide an instance of [DidomiInitializeParameters].
 */
@Module
class ParametersModule(private val parameters: DidomiInitializeParameters) {

    /**
     * Returns the parameters given at module creation, so initialization options cannot change
     * after the graph is built.
     */
    @Provides
    @Singleton
    fun provideDidomiInitializeParameters(): DidomiInitializeParameters {
        return parameters
    }
}
