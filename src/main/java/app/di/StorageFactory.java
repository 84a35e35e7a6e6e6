package app.di;

import android.content.Context;

import app.text.ResourcesHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides ResourcesHelper through provideLanguagesHelper, using only the Context.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StorageFactory implements Factory<ResourcesHelper> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  public StorageFactory(CoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourcesHelper get() {
    return provideStorage(module, contextProvider.get());
  }

  public static StorageFactory create(CoreModule module, Provider<Context> contextProvider) {
    return new StorageFactory(module, contextProvider);
  }

  public static ResourcesHelper provideStorage(CoreModule instance, Context context) {
    // A null helper from the module fails with an exception instead of reaching injection sites.
    return Preconditions.checkNotNullFromProvides(instance.provideLanguagesHelper(context));
  }
}
