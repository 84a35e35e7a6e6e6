package app.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes the Android Context held by AndroidModule; get() asks the module each time.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContextFactory implements Factory<Context> {
  private final AndroidModule module;

  public ContextFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory create(AndroidModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(AndroidModule instance) {
    // Throws if the module has no context to return.
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
