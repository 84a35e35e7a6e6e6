package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Derives remote a_2 from c_2 through provideHttpRequestHelper; it has a single dependency.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteRepositoryFactory implements Factory<io.didomi.sdk.remote.HttpRequestClient> {
  private final CoreModule module;

  private final Provider<io.didomi.sdk.SdkConfig> sdkProvider;

  public RemoteRepositoryFactory(CoreModule module, Provider<io.didomi.sdk.SdkConfig> sdkProvider) {
    this.module = module;
    this.sdkProvider = sdkProvider;
  }

  @Override
  public io.didomi.sdk.remote.HttpRequestClient get() {
    return provideRemoteRepository(module, sdkProvider.get());
  }

  public static RemoteRepositoryFactory create(CoreModule module,
      Provider<io.didomi.sdk.SdkConfig> sdkProvider) {
    return new RemoteRepositoryFactory(module, sdkProvider);
  }

  public static io.didomi.sdk.remote.HttpRequestClient provideRemoteRepository(CoreModule instance, io.didomi.sdk.SdkConfig sdk) {
    // A null helper throws here, so ApiEventsFactory and UserStatusFactory receive a non-null
    // value.
    return Preconditions.checkNotNullFromProvides(instance.provideHttpRequestHelper(sdk));
  }
}
