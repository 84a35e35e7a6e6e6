/*
 * Exposes ApiEventsModule.provideOrganizationUserRepository(), which takes no dependencies, as a
 * Factory<TokenHolder>. Because it needs no providers, create() takes only the module. Each get()
 * calls the module again, and checkNotNullFromProvides turns a null return into a
 * NullPointerException.
 */
package app.di;

import app.auth.TokenHolder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiEventsModule_ProvideOrganizationUserRepositoryFactory implements Factory<TokenHolder> {
  private final ApiEventsModule module;

  public ApiEventsModule_ProvideOrganizationUserRepositoryFactory(ApiEventsModule module) {
    this.module = module;
  }

  @Override
  public TokenHolder get() {
    return provideOrganizationUserRepository(module);
  }

  public static ApiEventsModule_ProvideOrganizationUserRepositoryFactory create(ApiEventsModule module) {
    return new ApiEventsModule_ProvideOrganizationUserRepositoryFactory(module);
  }

  public static TokenHolder provideOrganizationUserRepository(ApiEventsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideOrganizationUserRepository());
  }
}
