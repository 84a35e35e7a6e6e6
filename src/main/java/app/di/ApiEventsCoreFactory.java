package app.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import listeners.ConnectivityReceiver;

/**
 * Builds the ConnectivityReceiver from CoreModule and Context; the method name
 * provideSdkRepository does not match what it returns.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiEventsCoreFactory implements Factory<ConnectivityReceiver> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  public ApiEventsCoreFactory(CoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityReceiver get() {
    return provideSdkRepository(module, contextProvider.get());
  }

  public static ApiEventsCoreFactory create(CoreModule module, Provider<Context> contextProvider) {
    return new ApiEventsCoreFactory(module, contextProvider);
  }

  public static ConnectivityReceiver provideSdkRepository(CoreModule instance, Context context) {
    // The context is passed to provideConnectivityHelper, and a null result throws.
    return Preconditions.checkNotNullFromProvides(instance.provideConnectivityHelper(context));
  }
}
