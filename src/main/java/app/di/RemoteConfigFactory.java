package app.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import listeners.ConnectivityReceiver;

/**
 * Builds remote g_2 from the Context, the ConnectivityReceiver and remote a_2, which makes it
 * depend on c_2 through that value.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteConfigFactory implements Factory<io.didomi.sdk.remote.RemoteFileCache> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ConnectivityReceiver> repoProvider;

  private final Provider<io.didomi.sdk.remote.HttpRequestClient> remoteRepoProvider;

  public RemoteConfigFactory(CoreModule module, Provider<Context> contextProvider,
      Provider<ConnectivityReceiver> repoProvider,
      Provider<io.didomi.sdk.remote.HttpRequestClient> remoteRepoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.repoProvider = repoProvider;
    this.remoteRepoProvider = remoteRepoProvider;
  }

  @Override
  public io.didomi.sdk.remote.RemoteFileCache get() {
    // The three providers resolve in order; an unscoped a_2 provider may build a new c_2-backed
    // helper each time.
    return provideRemoteConfig(module, contextProvider.get(), repoProvider.get(), remoteRepoProvider.get());
  }

  public static RemoteConfigFactory create(CoreModule module, Provider<Context> contextProvider,
      Provider<ConnectivityReceiver> repoProvider,
      Provider<io.didomi.sdk.remote.HttpRequestClient> remoteRepoProvider) {
    return new RemoteConfigFactory(module, contextProvider, repoProvider, remoteRepoProvider);
  }

  public static io.didomi.sdk.remote.RemoteFileCache provideRemoteConfig(CoreModule instance, Context context,
      ConnectivityReceiver repo, io.didomi.sdk.remote.HttpRequestClient remoteRepo) {
    // A null from provideRemoteFilesHelper throws.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteFilesHelper(context, repo, remoteRepo));
  }
}
