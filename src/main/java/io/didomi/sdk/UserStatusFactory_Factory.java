/*
 * Builds UserStatusFactory objects from three providers. The constructor, or create(), stores the
 * providers without calling them. Each get() then asks every provider for a value at that moment
 * and passes the three to newInstance, which calls new every time. newInstance can also be called
 * directly with objects that already exist, which bypasses the providers.
 */
package io.didomi.sdk;

import app.auth.UserIdProvider;

import consent2.ConsentManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class UserStatusFactory_Factory implements Factory<UserStatusFactory> {
  private final Provider<ConsentManager> consentManagerProvider;

  private final Provider<UserIdProvider> userIdProviderProvider;

  private final Provider<VendorPurposeRepository> vendorPurposeRepositoryProvider;

  public UserStatusFactory_Factory(Provider<ConsentManager> consentManagerProvider,
      Provider<UserIdProvider> userIdProviderProvider,
      Provider<VendorPurposeRepository> vendorPurposeRepositoryProvider) {
    this.consentManagerProvider = consentManagerProvider;
    this.userIdProviderProvider = userIdProviderProvider;
    this.vendorPurposeRepositoryProvider = vendorPurposeRepositoryProvider;
  }

  @Override
  public UserStatusFactory get() {
    // The providers are read here rather than in the constructor, so the dependencies are obtained
    // only when a factory is requested. The argument order must match UserStatusFactory's
    // constructor.
    return newInstance(consentManagerProvider.get(), userIdProviderProvider.get(), vendorPurposeRepositoryProvider.get());
  }

  public static UserStatusFactory_Factory create(Provider<ConsentManager> consentManagerProvider,
      Provider<UserIdProvider> userIdProviderProvider,
      Provider<VendorPurposeRepository> vendorPurposeRepositoryProvider) {
    return new UserStatusFactory_Factory(consentManagerProvider, userIdProviderProvider, vendorPurposeRepositoryProvider);
  }

  public static UserStatusFactory newInstance(ConsentManager consentManager, UserIdProvider userIdProvider,
      VendorPurposeRepository vendorPurposeRepository) {
    return new UserStatusFactory(consentManager, userIdProvider, vendorPurposeRepository);
  }
}
