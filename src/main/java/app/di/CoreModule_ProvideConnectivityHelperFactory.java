/*
 * Hands out a ConnectivityReceiver by reading a Context from its provider and passing it to
 * CoreModule.provideConnectivityHelper. create() and the constructor build equivalent factories,
 * and both get() and the static method end in the null-checked call.
 */
package app.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import listeners.ConnectivityReceiver;

/**
 * Builds the ConnectivityReceiver from CoreModule and Context.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreModule_ProvideConnectivityHelperFactory implements Factory<ConnectivityReceiver> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  public CoreModule_ProvideConnectivityHelperFactory(CoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityReceiver get() {
    return provideConnectivityHelper(module, contextProvider.get());
  }

  public static CoreModule_ProvideConnectivityHelperFactory create(CoreModule module, Provider<Context> contextProvider) {
    return new CoreModule_ProvideConnectivityHelperFactory(module, contextProvider);
  }

  public static ConnectivityReceiver provideConnectivityHelper(CoreModule instance, Context context) {
    // A null receiver from the module raises a NullPointerException here instead of reaching
    // whatever depends on ConnectivityReceiver.
    return Preconditions.checkNotNullFromProvides(instance.provideConnectivityHelper(context));
  }
}
