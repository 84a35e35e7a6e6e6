/*
 * Wraps EventsModule.provideEventsRepository as a Factory so the component can supply an
 * io.didomi.sdk.events.EventDispatcher on demand, rejecting a null result.
 */
package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the EventDispatcher from EventsModule, with no inputs besides the module.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EventsModule_ProvideEventsRepositoryFactory implements Factory<io.didomi.sdk.events.EventDispatcher> {
  private final EventsModule module;

  public EventsModule_ProvideEventsRepositoryFactory(EventsModule module) {
    this.module = module;
  }

  @Override
  public io.didomi.sdk.events.EventDispatcher get() {
    // Every call goes back into the module method. Any sharing of one dispatcher across callers
    // has to come from scoping outside this class.
    return provideEventsRepository(module);
  }

  public static EventsModule_ProvideEventsRepositoryFactory create(EventsModule module) {
    return new EventsModule_ProvideEventsRepositoryFactory(module);
  }

  public static io.didomi.sdk.events.EventDispatcher provideEventsRepository(EventsModule instance) {
    // A NullPointerException is thrown if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideEventsRepository());
  }
}
