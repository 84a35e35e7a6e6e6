package app.di

import dagger.Module
import dagger.Provides
import io.didomi.sdk.events.a_2
import javax.inject.Singleton

/**
 * A module describing how to provide an instance of [a_2].
 */
@Module
internal class EventsModule(private val eventsRepository: a_2) {

    /**
     * Exposes an instance created outside Dagger, so its lifecycle is owned by whoever builds the
     * module.
     */
    @Provides
    @Singleton
    fun provideEventsRepository(): a_2 {
        return eventsRepository
    }
}
