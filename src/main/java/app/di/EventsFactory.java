package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides events a_2 from EventsModule, with no inputs besides the module.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EventsFactory implements Factory<io.didomi.sdk.events.EventDispatcher> {
  private final EventsModule module;

  public EventsFactory(EventsModule module) {
    this.module = module;
  }

  @Override
  public io.didomi.sdk.events.EventDispatcher get() {
    return provideEvents(module);
  }

  public static EventsFactory create(EventsModule module) {
    return new EventsFactory(module);
  }

  public static io.didomi.sdk.events.EventDispatcher provideEvents(EventsModule instance) {
    // A null from provideEventsRepository throws instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideEventsRepository());
  }
}
