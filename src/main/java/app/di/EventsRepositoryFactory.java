package app.di;

import app.auth.TokenHolder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes TokenHolder through ApiEventsModule; it takes no inputs beyond the module itself.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EventsRepositoryFactory implements Factory<TokenHolder> {
  private final ApiEventsModule module;

  public EventsRepositoryFactory(ApiEventsModule module) {
    this.module = module;
  }

  @Override
  public TokenHolder get() {
    return provideEvents(module);
  }

  public static EventsRepositoryFactory create(ApiEventsModule module) {
    return new EventsRepositoryFactory(module);
  }

  public static TokenHolder provideEvents(ApiEventsModule instance) {
    // Throws if the module yields null, so injected TokenHolder references are always non-null.
    return Preconditions.checkNotNullFromProvides(instance.provideOrganizationUserRepository());
  }
}
