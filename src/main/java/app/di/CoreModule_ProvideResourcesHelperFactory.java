/*
 * Yields a ResourcesHelper built by CoreModule.provideResourcesHelper from the Context that is
 * fetched on each get().
 */
package app.di;

import android.content.Context;

import app.text.ResourcesHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides ResourcesHelper through provideResourcesHelper, using only the Context.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreModule_ProvideResourcesHelperFactory implements Factory<ResourcesHelper> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  public CoreModule_ProvideResourcesHelperFactory(CoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourcesHelper get() {
    // The Context is read from its provider at call time, so the helper is built from whatever
    // Context that provider returns at that moment.
    return provideResourcesHelper(module, contextProvider.get());
  }

  public static CoreModule_ProvideResourcesHelperFactory create(CoreModule module, Provider<Context> contextProvider) {
    return new CoreModule_ProvideResourcesHelperFactory(module, contextProvider);
  }

  public static ResourcesHelper provideResourcesHelper(CoreModule instance, Context context) {
    // A null helper from the module becomes a NullPointerException here, so callers need not test
    // the result for null.
    return Preconditions.checkNotNullFromProvides(instance.provideResourcesHelper(context));
  }
}
