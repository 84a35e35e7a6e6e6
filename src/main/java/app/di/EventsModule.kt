package app.di

import dagger.Module
import dagger.Provides
import io.didomi.sdk.events.EventDispatcher
import javax.inject.Singleton

/**
 * A module describing how to provide an instance of [EventDispatcher].
 */
@Module
internal class EventsModule(private val eventsRepository: EventDispatcher) {

    /**
     * Exposes an instance created outside Dagger, so its lifecycle is owned by whoever builds the
     * module.
     */
    @Provides
    @Singleton
    fun provideEventsRepository(): EventDispatcher {
        return eventsRepository
    }
}
