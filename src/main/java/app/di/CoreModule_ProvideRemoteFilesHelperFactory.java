/*
 * Assembles an io.didomi.sdk.remote.RemoteFileCache from a Context, a ConnectivityReceiver and an
 * HttpRequestClient, all fetched when get() runs. The values go by position to
 * CoreModule.provideRemoteFilesHelper, and the result is null-checked before it is returned. None
 * of the inputs exists until a cache is requested, so building the factory through create() or the
 * constructor constructs nothing.
 */
package app.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import listeners.ConnectivityReceiver;

/**
 * Builds the RemoteFileCache from the Context, the ConnectivityReceiver and the HttpRequestClient,
 * which makes it depend on the SdkConfig through that value.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreModule_ProvideRemoteFilesHelperFactory implements Factory<io.didomi.sdk.remote.RemoteFileCache> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  // Kept as a provider like the other inputs, so a failing receiver only surfaces when get() runs.
  private final Provider<ConnectivityReceiver> connectivityReceiverProvider;

  private final Provider<io.didomi.sdk.remote.HttpRequestClient> httpRequestClientProvider;

  public CoreModule_ProvideRemoteFilesHelperFactory(CoreModule module, Provider<Context> contextProvider,
      Provider<ConnectivityReceiver> connectivityReceiverProvider,
      Provider<io.didomi.sdk.remote.HttpRequestClient> httpRequestClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.connectivityReceiverProvider = connectivityReceiverProvider;
    this.httpRequestClientProvider = httpRequestClientProvider;
  }

  @Override
  public io.didomi.sdk.remote.RemoteFileCache get() {
    // The three providers resolve in order; an unscoped HttpRequestClient provider may build a new
    // SdkConfig-backed helper each time.
    return provideRemoteFilesHelper(module, contextProvider.get(), connectivityReceiverProvider.get(), httpRequestClientProvider.get());
  }

  public static CoreModule_ProvideRemoteFilesHelperFactory create(CoreModule module, Provider<Context> contextProvider,
      Provider<ConnectivityReceiver> connectivityReceiverProvider,
      Provider<io.didomi.sdk.remote.HttpRequestClient> httpRequestClientProvider) {
    return new CoreModule_ProvideRemoteFilesHelperFactory(module, contextProvider, connectivityReceiverProvider, httpRequestClientProvider);
  }

  public static io.didomi.sdk.remote.RemoteFileCache provideRemoteFilesHelper(CoreModule instance, Context context,
      ConnectivityReceiver connectivityReceiver, io.didomi.sdk.remote.HttpRequestClient httpRequestClient) {
    // Throws NullPointerException if the module returns null, so a RemoteFileCache returned by
    // this method is non-null.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteFilesHelper(context, connectivityReceiver, httpRequestClient));
  }
}
