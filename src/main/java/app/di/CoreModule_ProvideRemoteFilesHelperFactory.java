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

  private final Provider<ConnectivityReceiver> repoProvider;

  private final Provider<io.didomi.sdk.remote.HttpRequestClient> remoteRepoProvider;

  public CoreModule_ProvideRemoteFilesHelperFactory(CoreModule module, Provider<Context> contextProvider,
      Provider<ConnectivityReceiver> repoProvider,
      Provider<io.didomi.sdk.remote.HttpRequestClient> remoteRepoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.repoProvider = repoProvider;
    this.remoteRepoProvider = remoteRepoProvider;
  }

  @Override
  public io.didomi.sdk.remote.RemoteFileCache get() {
    // The three providers resolve in order; an unscoped HttpRequestClient provider may build a new
    // SdkConfig-backed helper each time.
    return provideRemoteFilesHelper(module, contextProvider.get(), repoProvider.get(), remoteRepoProvider.get());
  }

  public static CoreModule_ProvideRemoteFilesHelperFactory create(CoreModule module, Provider<Context> contextProvider,
      Provider<ConnectivityReceiver> repoProvider,
      Provider<io.didomi.sdk.remote.HttpRequestClient> remoteRepoProvider) {
    return new CoreModule_ProvideRemoteFilesHelperFactory(module, contextProvider, repoProvider, remoteRepoProvider);
  }

  public static io.didomi.sdk.remote.RemoteFileCache provideRemoteFilesHelper(CoreModule instance, Context context,
      ConnectivityReceiver repo, io.didomi.sdk.remote.HttpRequestClient remoteRepo) {
    // A null from provideRemoteFilesHelper throws.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteFilesHelper(context, repo, remoteRepo));
  }
}
