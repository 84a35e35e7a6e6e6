package io.didomi.sdk;

import app.auth.UserIdProvider;

import consent2.ConsentManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a UserStatusFactory from three providers, which are resolved again on every get() call.
 */
@DaggerGenerated
public final class UserStatusFactory_Factory implements Factory<UserStatusFactory> {
  private final Provider<ConsentManager> repositoryProvider;

  private final Provider<UserIdProvider> storageProvider;

  private final Provider<VendorPurposeRepository> settingsProvider;

  public UserStatusFactory_Factory(Provider<ConsentManager> repositoryProvider,
      Provider<UserIdProvider> storageProvider,
      Provider<VendorPurposeRepository> settingsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.storageProvider = storageProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public UserStatusFactory get() {
    // The arguments are passed in constructor order: consent manager, user id provider, then
    // purpose repository.
    return newInstance(repositoryProvider.get(), storageProvider.get(), settingsProvider.get());
  }

  public static UserStatusFactory_Factory create(Provider<ConsentManager> repositoryProvider,
      Provider<UserIdProvider> storageProvider,
      Provider<VendorPurposeRepository> settingsProvider) {
    return new UserStatusFactory_Factory(repositoryProvider, storageProvider, settingsProvider);
  }

  public static UserStatusFactory newInstance(ConsentManager repository, UserIdProvider storage,
      VendorPurposeRepository settings) {
    return new UserStatusFactory(repository, storage, settings);
  }
}
